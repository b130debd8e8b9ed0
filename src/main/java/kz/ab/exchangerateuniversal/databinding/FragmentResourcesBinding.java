/*
 * Abstract data binding base for the resources screen, holding its resources RecyclerView and its
 * SwipeRefreshLayout. The static inflate passes this layout's id and the attach flag to
 * DataBindingUtil and returns what it builds, typed as this abstract class, so callers never refer
 * to the concrete class.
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

/** Data binding of res/layout/fragment_resources.xml. */
public abstract class FragmentResourcesBinding extends PlainBinding {
    public final RecyclerView rvResources;
    public final SwipeRefreshLayout swipeResourcesRefreshLayout;

    protected FragmentResourcesBinding(DataBindingComponent bindingComponent, View root, RecyclerView rvResources, SwipeRefreshLayout swipeResourcesRefreshLayout) {
        super(bindingComponent, root);
        this.rvResources = rvResources;
        this.swipeResourcesRefreshLayout = swipeResourcesRefreshLayout;
    }

    /**
     * The attach decision is left to DataBindingUtil; nothing here adds the view itself.
     */
    public static FragmentResourcesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_resources, root, attachToRoot);
    }
}
