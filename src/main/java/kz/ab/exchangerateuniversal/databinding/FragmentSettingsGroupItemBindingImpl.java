/*
 * Builds the settings group item binding from an inflated root; no view in the layout has an id to
 * keep, so only the root is mapped.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** fragment_settings_group_item: views by id. */
public class FragmentSettingsGroupItemBindingImpl extends FragmentSettingsGroupItemBinding {
    public FragmentSettingsGroupItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // One slot for the root alone, with no includes and no id table; the returned array is not
        // read beyond that.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private FragmentSettingsGroupItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Clearing the layout tag and then calling setRootTag makes the root point at this
        // binding, so looking up a binding by view finds it.
        root.setTag(null);
        setRootTag(root);
    }
}
