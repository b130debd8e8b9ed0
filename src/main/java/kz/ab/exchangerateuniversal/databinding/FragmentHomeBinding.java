/*
 * Abstract data binding base for the home screen, holding its rates RecyclerView and its
 * SwipeRefreshLayout. The static inflate passes this layout's id to DataBindingUtil and returns
 * the binding it builds for that layout, typed as this abstract class, so callers never name the
 * concrete class.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import kz.ab.exchangerateuniversal.R;

/** Data binding of res/layout/fragment_home.xml. */
public abstract class FragmentHomeBinding extends PlainBinding {
    public final RecyclerView rvRates;
    public final SwipeRefreshLayout swipeHomeRefreshLayout;

    protected FragmentHomeBinding(DataBindingComponent bindingComponent, View root, RecyclerView rvRates, SwipeRefreshLayout swipeHomeRefreshLayout) {
        super(bindingComponent, root);
        this.rvRates = rvRates;
        this.swipeHomeRefreshLayout = swipeHomeRefreshLayout;
    }

    /**
     * attachToRoot goes straight through, so DataBindingUtil does any attaching to root.
     */
    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_home, root, attachToRoot);
    }
}
