/*
 * Captures the exchangers screen's search field, list, pull-to-refresh container and top filter
 * view. viewTopFilter is typed as a plain View.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import kz.ab.exchangerateuniversal.R;

/** View binding of res/layout/fragment_exchangers.xml. */
public final class FragmentExchangersBinding implements ViewBinding {
    private final View rootView;
    public final EditText etSearch;
    public final RecyclerView rvExchangers;
    public final SwipeRefreshLayout swipeExchangersRefreshLayout;
    public final View viewTopFilter;

    private FragmentExchangersBinding(View root) {
        rootView = root;
        // Lookups run in alphabetical field order, and a missing id throws before any binding
        // exists. For example, a layout without viewTopFilter fails after the other three were
        // found.
        etSearch = BindingViews.find(root, R.id.etSearch);
        rvExchangers = BindingViews.find(root, R.id.rvExchangers);
        swipeExchangersRefreshLayout = BindingViews.find(root, R.id.swipeExchangersRefreshLayout);
        viewTopFilter = BindingViews.find(root, R.id.viewTopFilter);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentExchangersBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached so the parent can supply layout params. It is added only
        // on request, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_exchangers, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentExchangersBinding bind(View root) {
        return new FragmentExchangersBinding(root);
    }
}
