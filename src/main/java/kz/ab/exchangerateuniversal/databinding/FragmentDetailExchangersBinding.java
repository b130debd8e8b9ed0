/*
 * Captures the exchanger detail screen. It holds the amount field, a close target, two click
 * targets, the main-currency area, the currency image and logo, the detail list, and the code,
 * date and name texts. imgClose, viewMaincurrency, viewToClick and viewToClick2 are typed as plain
 * View, so callers can attach listeners or toggle visibility but get no image-specific methods.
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

/** View binding of res/layout/fragment_detail_exchangers.xml. */
public final class FragmentDetailExchangersBinding implements ViewBinding {
    private final View rootView;
    public final EditText etMainSum;
    public final View imgClose;
    public final ImageView imgCurrency;
    public final ImageView imgLogo;
    public final RecyclerView rvDetailExchanger;
    public final TextView txtCode;
    public final TextView txtDate;
    public final TextView txtName;
    public final View viewMaincurrency;
    public final View viewToClick;
    public final View viewToClick2;

    private FragmentDetailExchangersBinding(View root) {
        rootView = root;
        // All eleven views are required, and the lookups run in field order. The first missing id
        // throws a NullPointerException naming it, for example id/viewToClick2 if only that one is
        // absent.
        etMainSum = BindingViews.find(root, R.id.etMainSum);
        imgClose = BindingViews.find(root, R.id.imgClose);
        imgCurrency = BindingViews.find(root, R.id.imgCurrency);
        imgLogo = BindingViews.find(root, R.id.imgLogo);
        rvDetailExchanger = BindingViews.find(root, R.id.rvDetailExchanger);
        txtCode = BindingViews.find(root, R.id.txtCode);
        txtDate = BindingViews.find(root, R.id.txtDate);
        txtName = BindingViews.find(root, R.id.txtName);
        viewMaincurrency = BindingViews.find(root, R.id.viewMaincurrency);
        viewToClick = BindingViews.find(root, R.id.viewToClick);
        viewToClick2 = BindingViews.find(root, R.id.viewToClick2);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentDetailExchangersBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives the root layout params suited to
        // that parent. Attaching happens only when attachToParent is true, and parent must then be
        // non-null.
        View root = inflater.inflate(R.layout.fragment_detail_exchangers, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentDetailExchangersBinding bind(View root) {
        return new FragmentDetailExchangersBinding(root);
    }
}
