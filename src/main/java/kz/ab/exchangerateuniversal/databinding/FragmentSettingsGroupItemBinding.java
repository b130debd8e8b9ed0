/*
 * Typed base for the settings group item's data binding; it adds no views or variables, so all
 * behaviour comes from PlainBinding.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Data binding of res/layout/fragment_settings_group_item.xml. */
public abstract class FragmentSettingsGroupItemBinding extends PlainBinding {

    protected FragmentSettingsGroupItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
