package kz.ab.exchangerateuniversal.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import kz.ab.exchangerateuniversal.model.StocksModel;

/** Data binding of res/layout/fragment_stock_item.xml (variable rate: StocksModel). */
public abstract class FragmentStockItemBinding extends ViewDataBinding {
    public final TextView txtChange;
    public final TextView txtValue;
    protected StocksModel mRate;

    protected FragmentStockItemBinding(DataBindingComponent bindingComponent, View root, TextView txtChange, TextView txtValue) {
        super(bindingComponent, root, 0);
        this.txtChange = txtChange;
        this.txtValue = txtValue;
    }

    public abstract void setRate(StocksModel rate);

    public StocksModel getRate() {
        return mRate;
    }
}
