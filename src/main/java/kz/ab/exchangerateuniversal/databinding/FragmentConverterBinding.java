/*
 * Captures the converter screen's amount field, currency image, and code and name texts. All four
 * are looked up once, when the binding is made.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import kz.ab.exchangerateuniversal.R;

/** View binding of res/layout/fragment_converter.xml. */
public final class FragmentConverterBinding implements ViewBinding {
    private final View rootView;
    public final EditText etMainSum;
    public final ImageView imgCurrency;
    public final TextView txtCode;
    public final TextView txtName;

    private FragmentConverterBinding(View root) {
        rootView = root;
        // Fields are set only here. A binding serves exactly one inflated tree, so a new inflate
        // needs a new binding.
        etMainSum = BindingViews.find(root, R.id.etMainSum);
        imgCurrency = BindingViews.find(root, R.id.imgCurrency);
        txtCode = BindingViews.find(root, R.id.txtCode);
        txtName = BindingViews.find(root, R.id.txtName);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentConverterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params here. Attaching happens separately and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_converter, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentConverterBinding bind(View root) {
        return new FragmentConverterBinding(root);
    }
}
