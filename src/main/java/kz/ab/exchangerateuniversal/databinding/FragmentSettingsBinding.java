/*
 * Builds a direct reference to the settings list, looked up once in the private constructor.
 * inflate always inflates without attaching, adds the root to the parent only when attachToParent
 * is true, and then calls bind. bind can also wrap a view inflated elsewhere.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import kz.ab.exchangerateuniversal.R;

/** View binding of res/layout/fragment_settings.xml. */
public final class FragmentSettingsBinding implements ViewBinding {
    private final View rootView;
    public final RecyclerView rvSettings;

    private FragmentSettingsBinding(View root) {
        rootView = root;
        rvSettings = BindingViews.find(root, R.id.rvSettings);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        // A true attachToParent needs a non-null parent, or addView is called on null and throws
        // NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentSettingsBinding bind(View root) {
        return new FragmentSettingsBinding(root);
    }
}
