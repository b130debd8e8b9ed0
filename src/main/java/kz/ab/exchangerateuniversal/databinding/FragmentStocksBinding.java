/*
 * Hand-written view binding for the stocks screen, whose root is itself the swipe-to-refresh
 * layout around the stock list. inflate always inflates unattached and adds the root to the parent
 * afterwards when asked; bind looks up the list by id and casts the root.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import kz.ab.exchangerateuniversal.R;

/** View binding for res/layout/fragment_stocks.xml, as the view-binding generator would write it. */
public final class FragmentStocksBinding implements ViewBinding {
    private final SwipeRefreshLayout rootView;
    public final RecyclerView rvStocks;
    public final SwipeRefreshLayout swipeStocksRefreshLayout;

    private FragmentStocksBinding(SwipeRefreshLayout rootView, RecyclerView rvStocks,
            SwipeRefreshLayout swipeStocksRefreshLayout) {
        this.rootView = rootView;
        this.rvStocks = rvStocks;
        this.swipeStocksRefreshLayout = swipeStocksRefreshLayout;
    }

    @Override
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    public static FragmentStocksBinding inflate(LayoutInflater inflater) {
        // Without a parent, the root's XML layout params are dropped because the inflater has
        // nothing to generate them against.
        return inflate(inflater, null, false);
    }

    public static FragmentStocksBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_stocks, parent, false);
        // attachToParent with a null parent throws NullPointerException here; the one-argument
        // inflate never attaches.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentStocksBinding bind(View rootView) {
        RecyclerView rvStocks = rootView.findViewById(R.id.rvStocks);
        // A layout without rvStocks fails at once with the id's resource name, instead of
        // returning a binding whose list is null.
        if (rvStocks == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.rvStocks));
        }
        // The root must be a SwipeRefreshLayout or this cast throws ClassCastException; the same
        // object fills both rootView and swipeStocksRefreshLayout.
        SwipeRefreshLayout swipeStocksRefreshLayout = (SwipeRefreshLayout) rootView;
        return new FragmentStocksBinding(swipeStocksRefreshLayout, rvStocks, swipeStocksRefreshLayout);
    }
}
