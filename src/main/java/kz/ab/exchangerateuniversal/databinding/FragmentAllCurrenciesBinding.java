/*
 * Captures the all-currencies screen's list and its pull-to-refresh container. Both are looked up
 * when the binding is made, so callers always get non-null fields.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import kz.ab.exchangerateuniversal.R;

/** View binding of res/layout/fragment_all_currencies.xml. */
public final class FragmentAllCurrenciesBinding implements ViewBinding {
    private final View rootView;
    public final RecyclerView rvAllCurrencies;
    public final SwipeRefreshLayout swipeAllCurrenciesRefreshLayout;

    private FragmentAllCurrenciesBinding(View root) {
        rootView = root;
        // Lookups run in field order, and the first missing id throws before any binding is
        // returned. For example, a layout without rvAllCurrencies fails before the refresh layout
        // is searched.
        rvAllCurrencies = BindingViews.find(root, R.id.rvAllCurrencies);
        swipeAllCurrenciesRefreshLayout = BindingViews.find(root, R.id.swipeAllCurrenciesRefreshLayout);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentAllCurrenciesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives the root layout params suited to
        // that parent. addView happens only on request, and it needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_all_currencies, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentAllCurrenciesBinding bind(View root) {
        return new FragmentAllCurrenciesBinding(root);
    }
}
