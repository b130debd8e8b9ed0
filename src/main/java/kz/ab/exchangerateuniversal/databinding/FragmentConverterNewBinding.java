/*
 * Captures the newer converter screen: the amount field, currency image, code and name texts, the
 * converter list, and a click target. viewToClick is typed as a plain View, enough for a listener.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import kz.ab.exchangerateuniversal.R;

/** View binding of res/layout/fragment_converter_new.xml. */
public final class FragmentConverterNewBinding implements ViewBinding {
    private final View rootView;
    public final EditText etMainSum;
    public final ImageView imgCurrency;
    public final RecyclerView rvConverter;
    public final TextView txtCode;
    public final TextView txtName;
    public final View viewToClick;

    private FragmentConverterNewBinding(View root) {
        rootView = root;
        // Lookups run in alphabetical field order, and the first missing id throws. For example, a
        // layout without rvConverter fails before txtCode, txtName and viewToClick are searched.
        etMainSum = BindingViews.find(root, R.id.etMainSum);
        imgCurrency = BindingViews.find(root, R.id.imgCurrency);
        rvConverter = BindingViews.find(root, R.id.rvConverter);
        txtCode = BindingViews.find(root, R.id.txtCode);
        txtName = BindingViews.find(root, R.id.txtName);
        viewToClick = BindingViews.find(root, R.id.viewToClick);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentConverterNewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached so it gets layout params for the parent's type. It is
        // added only when attachToParent is true, and then parent must not be null.
        View root = inflater.inflate(R.layout.fragment_converter_new, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentConverterNewBinding bind(View root) {
        return new FragmentConverterNewBinding(root);
    }
}
