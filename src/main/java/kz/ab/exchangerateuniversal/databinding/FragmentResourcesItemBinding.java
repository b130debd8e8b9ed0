package kz.ab.exchangerateuniversal.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import kz.ab.exchangerateuniversal.model.ResourcesModel;

/** Data binding of res/layout/fragment_resources_item.xml (variable rate: ResourcesModel). */
public abstract class FragmentResourcesItemBinding extends ViewDataBinding {
    public final ImageView imgIndex;
    public final TextView txtChange;
    public final TextView txtValue;
    protected ResourcesModel mRate;

    protected FragmentResourcesItemBinding(DataBindingComponent bindingComponent, View root,
            ImageView imgIndex,
            TextView txtChange,
            TextView txtValue) {
        super(bindingComponent, root, 0);
        this.imgIndex = imgIndex;
        this.txtChange = txtChange;
        this.txtValue = txtValue;
    }

    public abstract void setRate(ResourcesModel rate);

    public ResourcesModel getRate() {
        return mRate;
    }
}
