/*
 * Typed base for the stock row binding: it holds the change and value text views found by id and
 * takes a StocksModel as its rate variable, which RateBinding.executeBindings hands to bindRate.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import kz.ab.exchangerateuniversal.model.StocksModel;

/** Data binding of res/layout/fragment_stock_item.xml (variable rate: StocksModel). */
public abstract class FragmentStockItemBinding extends RateBinding<StocksModel> {
    public final TextView txtChange;
    public final TextView txtValue;

    protected FragmentStockItemBinding(DataBindingComponent bindingComponent, View root, TextView txtChange, TextView txtValue) {
        super(bindingComponent, root);
        this.txtChange = txtChange;
        this.txtValue = txtValue;
    }
}
