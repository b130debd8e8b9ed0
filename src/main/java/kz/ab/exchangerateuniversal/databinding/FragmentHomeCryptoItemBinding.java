/*
 * Abstract data binding for the home crypto row, typed on CryptoModel through RateBinding. The
 * index image, change text and value text are public, so code outside the binding can reach them.
 * The code and name views stay private in the subclass.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import kz.ab.exchangerateuniversal.model.CryptoModel;

/** Data binding of res/layout/fragment_home_crypto_item.xml (variable rate: CryptoModel). */
public abstract class FragmentHomeCryptoItemBinding extends RateBinding<CryptoModel> {
    public final ImageView imgIndex;
    public final TextView txtChange;
    public final TextView txtValue;

    protected FragmentHomeCryptoItemBinding(DataBindingComponent bindingComponent, View root,
            ImageView imgIndex,
            TextView txtChange,
            TextView txtValue) {
        super(bindingComponent, root);
        this.imgIndex = imgIndex;
        this.txtChange = txtChange;
        this.txtValue = txtValue;
    }
}
