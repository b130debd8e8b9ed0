/*
 * Abstract data binding for the home resource row, typed on ResourcesModel through RateBinding. It
 * keeps the index image, change text and value text as public final fields that the subclass
 * constructor assigns once. The code and name views belong to the subclass.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import kz.ab.exchangerateuniversal.model.ResourcesModel;

/** Data binding of res/layout/fragment_home_resource_item.xml (variable rate: ResourcesModel). */
public abstract class FragmentHomeResourceItemBinding extends RateBinding<ResourcesModel> {
    public final ImageView imgIndex;
    public final TextView txtChange;
    public final TextView txtValue;

    protected FragmentHomeResourceItemBinding(DataBindingComponent bindingComponent, View root,
            ImageView imgIndex,
            TextView txtChange,
            TextView txtValue) {
        super(bindingComponent, root);
        this.imgIndex = imgIndex;
        this.txtChange = txtChange;
        this.txtValue = txtValue;
    }
}
