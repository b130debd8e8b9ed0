/*
 * Abstract data binding for the home row typed on ExchangerateModel through RateBinding. It
 * exposes the index image, change text and value text as public final fields, filled once by the
 * subclass constructor. Neither code nor name is declared here.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import kz.ab.exchangerateuniversal.model.ExchangerateModel;

/** Data binding of res/layout/fragment_home_rate_item.xml (variable rate: ExchangerateModel). */
public abstract class FragmentHomeRateItemBinding extends RateBinding<ExchangerateModel> {
    public final ImageView imgIndex;
    public final TextView txtChange;
    public final TextView txtValue;

    protected FragmentHomeRateItemBinding(DataBindingComponent bindingComponent, View root,
            ImageView imgIndex,
            TextView txtChange,
            TextView txtValue) {
        super(bindingComponent, root);
        this.imgIndex = imgIndex;
        this.txtChange = txtChange;
        this.txtValue = txtValue;
    }
}
