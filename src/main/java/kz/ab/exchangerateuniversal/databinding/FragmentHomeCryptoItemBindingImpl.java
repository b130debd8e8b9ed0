/*
 * Concrete crypto row binding. Five ids map to slots 1 to 5 of a 6-slot mapBindings array: slots 1
 * to 3 feed the base class's public fields, and slots 4 and 5 feed the private code and name
 * views. bindRate copies code, name and change from the model into those text views.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import kz.ab.exchangerateuniversal.R;
import kz.ab.exchangerateuniversal.model.CryptoModel;

/** fragment_home_crypto_item: views by id; code, name, change from rate. */
public class FragmentHomeCryptoItemBindingImpl extends FragmentHomeCryptoItemBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imgIndex, 1);
        sViewsWithIds.put(R.id.txtChange, 2);
        sViewsWithIds.put(R.id.txtValue, 3);
        sViewsWithIds.put(R.id.txtCode, 4);
        sViewsWithIds.put(R.id.txtName, 5);
    }
    private final TextView txtCode;
    private final TextView txtName;

    public FragmentHomeCryptoItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private FragmentHomeCryptoItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        txtCode = (TextView) bindings[4];
        txtName = (TextView) bindings[5];
        root.setTag(null);
        setRootTag(root);
        // invalidateAll runs last, after txtCode and txtName are assigned, so anything it leads to
        // finds them set.
        invalidateAll();
    }

    @Override
    protected void bindRate(CryptoModel rate) {
        txtCode.setText(rate == null ? null : rate.getCode());
        txtName.setText(rate == null ? null : rate.getName());
        txtChange.setText(rate == null ? null : rate.getChange());
    }
}
