package kz.ab.exchangerateuniversal.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Data binding of res/layout/fragment_home_rate_group_item.xml. */
public abstract class FragmentHomeRateGroupItemBinding extends ViewDataBinding {
    public final TextView txtTitle;

    protected FragmentHomeRateGroupItemBinding(DataBindingComponent bindingComponent, View root, TextView txtTitle) {
        super(bindingComponent, root, 0);
        this.txtTitle = txtTitle;
    }
}
