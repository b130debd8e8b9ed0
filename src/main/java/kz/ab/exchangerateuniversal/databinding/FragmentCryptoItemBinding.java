/*
 * Base type of the crypto row binding. It holds the change and value text views, which the
 * subclass passes in and fills from a CryptoModel through RateBinding.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import kz.ab.exchangerateuniversal.model.CryptoModel;

/** Data binding of res/layout/fragment_crypto_item.xml (variable rate: CryptoModel). */
public abstract class FragmentCryptoItemBinding extends RateBinding<CryptoModel> {
    public final TextView txtChange;
    public final TextView txtValue;

    protected FragmentCryptoItemBinding(DataBindingComponent bindingComponent, View root, TextView txtChange, TextView txtValue) {
        super(bindingComponent, root);
        this.txtChange = txtChange;
        this.txtValue = txtValue;
    }
}
