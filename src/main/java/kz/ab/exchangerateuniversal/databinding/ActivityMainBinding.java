/*
 * Wraps the inflated main activity layout. It holds no child views, so bind looks nothing up and
 * never fails for a missing view.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import kz.ab.exchangerateuniversal.R;

/** View binding of res/layout/activity_main.xml. */
public final class ActivityMainBinding implements ViewBinding {
    private final View rootView;

    private ActivityMainBinding(View root) {
        rootView = root;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false so the inflater builds layout params for
        // that parent's type. The parent must be non-null when attachToParent is true, because
        // addView is called on it.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityMainBinding bind(View root) {
        return new ActivityMainBinding(root);
    }
}
