package kz.ab.exchangerateuniversal.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import kz.ab.exchangerateuniversal.model.ExchangerateModel;

/** Data binding of res/layout/fragment_allcurrencies_item.xml (variable rate: ExchangerateModel). */
public abstract class FragmentAllcurrenciesItemBinding extends ViewDataBinding {
    public final View imgGroup;
    public final ImageView imgIndex;
    public final TextView txtChange;
    public final TextView txtValue;
    public final TextView txtName;
    protected ExchangerateModel mRate;

    protected FragmentAllcurrenciesItemBinding(DataBindingComponent bindingComponent, View root,
            View imgGroup,
            ImageView imgIndex,
            TextView txtChange,
            TextView txtValue,
            TextView txtName) {
        super(bindingComponent, root, 0);
        this.imgGroup = imgGroup;
        this.imgIndex = imgIndex;
        this.txtChange = txtChange;
        this.txtValue = txtValue;
        this.txtName = txtName;
    }

    public abstract void setRate(ExchangerateModel rate);

    public ExchangerateModel getRate() {
        return mRate;
    }
}
