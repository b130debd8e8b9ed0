package kz.ab.exchangerateuniversal.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Data binding of res/layout/fragment_settings_group_item.xml. */
public abstract class FragmentSettingsGroupItemBinding extends ViewDataBinding {

    protected FragmentSettingsGroupItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
