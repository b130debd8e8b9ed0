/*
 * Captures the country list dialog's search field and its list, both required when the binding is
 * made.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import kz.ab.exchangerateuniversal.R;

/** View binding of res/layout/fragment_country_list_dialog.xml. */
public final class FragmentCountryListDialogBinding implements ViewBinding {
    private final View rootView;
    public final EditText etSearch;
    public final RecyclerView list;

    private FragmentCountryListDialogBinding(View root) {
        rootView = root;
        // A missing view throws a NullPointerException that names the id, for example id/etSearch.
        // No partly filled binding is ever returned.
        etSearch = BindingViews.find(root, R.id.etSearch);
        list = BindingViews.find(root, R.id.list);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentCountryListDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params here. addView runs on request and needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.fragment_country_list_dialog, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentCountryListDialogBinding bind(View root) {
        return new FragmentCountryListDialogBinding(root);
    }
}
