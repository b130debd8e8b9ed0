/*
 * Base type of the all-currencies row binding. It holds the row's five views, and a subclass fills
 * them from an ExchangerateModel through RateBinding's bindRate.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import kz.ab.exchangerateuniversal.model.ExchangerateModel;

/** Data binding of res/layout/fragment_allcurrencies_item.xml (variable rate: ExchangerateModel). */
public abstract class FragmentAllcurrenciesItemBinding extends RateBinding<ExchangerateModel> {
    public final ImageView imgGroup;
    public final ImageView imgIndex;
    public final TextView txtChange;
    public final TextView txtValue;
    public final TextView txtName;

    protected FragmentAllcurrenciesItemBinding(DataBindingComponent bindingComponent, View root,
            ImageView imgGroup,
            ImageView imgIndex,
            TextView txtChange,
            TextView txtValue,
            TextView txtName) {
        // The views arrive already looked up, in the order of the subclass's bindings slots. They
        // are stored exactly as given, null included.
        super(bindingComponent, root);
        this.imgGroup = imgGroup;
        this.imgIndex = imgIndex;
        this.txtChange = txtChange;
        this.txtValue = txtValue;
        this.txtName = txtName;
    }
}
