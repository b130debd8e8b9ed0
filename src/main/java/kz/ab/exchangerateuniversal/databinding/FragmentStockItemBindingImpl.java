/*
 * Fills the stock row binding by mapping four view ids to binding slots and keeping the code and
 * name views privately. On each rebind it writes a StocksModel's code, name and change into the
 * text views, and a null rate clears them.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import kz.ab.exchangerateuniversal.R;
import kz.ab.exchangerateuniversal.model.StocksModel;

/** fragment_stock_item: views by id; code, name, change from rate. */
public class FragmentStockItemBindingImpl extends FragmentStockItemBinding {
    /**
     * Slot 0 is the root, so the ids take slots 1 to 4 and mapBindings needs 5; each number must
     * match the cast at that index in the private constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.txtChange, 1);
        sViewsWithIds.put(R.id.txtValue, 2);
        sViewsWithIds.put(R.id.txtCode, 3);
        sViewsWithIds.put(R.id.txtName, 4);
    }
    private final TextView txtCode;
    private final TextView txtName;

    public FragmentStockItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private FragmentStockItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[1], (TextView) bindings[2]);
        txtCode = (TextView) bindings[3];
        txtName = (TextView) bindings[4];
        root.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so the first frame runs bindRate even
        // before setRate is called, clearing the texts with a null rate.
        invalidateAll();
    }

    @Override
    protected void bindRate(StocksModel rate) {
        txtCode.setText(rate == null ? null : rate.getCode());
        txtName.setText(rate == null ? null : rate.getName());
        txtChange.setText(rate == null ? null : rate.getChange());
    }
}
