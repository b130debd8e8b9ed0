package kz.ab.exchangerateuniversal.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import kz.ab.exchangerateuniversal.model.ExchangerateModel;

/** Data binding of res/layout/fragment_home_rate_item.xml (variable rate: ExchangerateModel). */
public abstract class FragmentHomeRateItemBinding extends ViewDataBinding {
    public final ImageView imgIndex;
    public final TextView txtChange;
    public final TextView txtValue;
    protected ExchangerateModel mRate;

    protected FragmentHomeRateItemBinding(DataBindingComponent bindingComponent, View root,
            ImageView imgIndex,
            TextView txtChange,
            TextView txtValue) {
        super(bindingComponent, root, 0);
        this.imgIndex = imgIndex;
        this.txtChange = txtChange;
        this.txtValue = txtValue;
    }

    public abstract void setRate(ExchangerateModel rate);

    public ExchangerateModel getRate() {
        return mRate;
    }
}
