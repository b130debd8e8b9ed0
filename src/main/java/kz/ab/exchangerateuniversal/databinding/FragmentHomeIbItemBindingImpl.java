/*
 * Concrete binding for the ExchangerateIBModel row. Four ids map to slots 1 to 4, so mapBindings
 * gets a 5-slot array: slots 1 to 3 feed the base class, and slot 4 feeds the private code view.
 * bindRate writes only code and change.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import kz.ab.exchangerateuniversal.R;
import kz.ab.exchangerateuniversal.model.ExchangerateIBModel;

/** fragment_home_ib_item: views by id; code, change from rate. */
public class FragmentHomeIbItemBindingImpl extends FragmentHomeIbItemBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imgIndex, 1);
        sViewsWithIds.put(R.id.txtChange, 2);
        sViewsWithIds.put(R.id.txtValue, 3);
        sViewsWithIds.put(R.id.txtCode, 4);
    }
    private final TextView txtCode;

    public FragmentHomeIbItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private FragmentHomeIbItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        txtCode = (TextView) bindings[4];
        root.setTag(null);
        setRootTag(root);
        // invalidateAll stays after the txtCode assignment, so whatever it sets off finds the
        // field assigned.
        invalidateAll();
    }

    @Override
    protected void bindRate(ExchangerateIBModel rate) {
        txtCode.setText(rate == null ? null : rate.getCode());
        txtChange.setText(rate == null ? null : rate.getChange());
    }
}
