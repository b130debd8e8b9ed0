/*
 * Abstract data binding for the home stock row, typed on StocksModel through RateBinding. The
 * index image, change text and value text are public final fields set once by the subclass. The
 * code and name views are private to the subclass.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import kz.ab.exchangerateuniversal.model.StocksModel;

/** Data binding of res/layout/fragment_home_stock_item.xml (variable rate: StocksModel). */
public abstract class FragmentHomeStockItemBinding extends RateBinding<StocksModel> {
    public final ImageView imgIndex;
    public final TextView txtChange;
    public final TextView txtValue;

    protected FragmentHomeStockItemBinding(DataBindingComponent bindingComponent, View root,
            ImageView imgIndex,
            TextView txtChange,
            TextView txtValue) {
        super(bindingComponent, root);
        this.imgIndex = imgIndex;
        this.txtChange = txtChange;
        this.txtValue = txtValue;
    }
}
