package kz.ab.exchangerateuniversal.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import kz.ab.exchangerateuniversal.model.CryptoModel;

/** Data binding of res/layout/fragment_crypto_item.xml (variable rate: CryptoModel). */
public abstract class FragmentCryptoItemBinding extends ViewDataBinding {
    public final TextView txtChange;
    public final TextView txtValue;
    protected CryptoModel mRate;

    protected FragmentCryptoItemBinding(DataBindingComponent bindingComponent, View root, TextView txtChange, TextView txtValue) {
        super(bindingComponent, root, 0);
        this.txtChange = txtChange;
        this.txtValue = txtValue;
    }

    public abstract void setRate(CryptoModel rate);

    public CryptoModel getRate() {
        return mRate;
    }
}
