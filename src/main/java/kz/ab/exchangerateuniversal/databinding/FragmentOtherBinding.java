/*
 * Builds a direct reference to the menu list of the other screen, found once in the private
 * constructor. inflate always inflates detached, adds the root to the parent only when
 * attachToParent is true, and then hands off to bind. bind wraps a view that is already inflated.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import kz.ab.exchangerateuniversal.R;

/** View binding of res/layout/fragment_other.xml. */
public final class FragmentOtherBinding implements ViewBinding {
    private final View rootView;
    public final RecyclerView rvMenu;

    private FragmentOtherBinding(View root) {
        rootView = root;
        rvMenu = BindingViews.find(root, R.id.rvMenu);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentOtherBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_other, parent, false);
        // attachToParent set to true with a null parent throws NullPointerException here.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentOtherBinding bind(View root) {
        return new FragmentOtherBinding(root);
    }
}
