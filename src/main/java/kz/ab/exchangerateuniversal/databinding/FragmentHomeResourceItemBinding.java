package kz.ab.exchangerateuniversal.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import kz.ab.exchangerateuniversal.model.ResourcesModel;

/** Data binding of res/layout/fragment_home_resource_item.xml (variable rate: ResourcesModel). */
public abstract class FragmentHomeResourceItemBinding extends ViewDataBinding {
    public final ImageView imgIndex;
    public final TextView txtChange;
    public final TextView txtValue;
    protected ResourcesModel mRate;

    protected FragmentHomeResourceItemBinding(DataBindingComponent bindingComponent, View root,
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
