package kz.ab.exchangerateuniversal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import kz.ab.exchangerateuniversal.BR;
import kz.ab.exchangerateuniversal.R;
import kz.ab.exchangerateuniversal.model.ExchangerateModel;

/** fragment_allcurrencies_item: views by id; change from rate. */
public class FragmentAllcurrenciesItemBindingImpl extends FragmentAllcurrenciesItemBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imgGroup, 1);
        sViewsWithIds.put(R.id.imgIndex, 2);
        sViewsWithIds.put(R.id.txtChange, 3);
        sViewsWithIds.put(R.id.txtValue, 4);
        sViewsWithIds.put(R.id.txtName, 5);
    }
    private boolean mDirty;

    public FragmentAllcurrenciesItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private FragmentAllcurrenciesItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (View) bindings[1],
                (ImageView) bindings[2],
                (TextView) bindings[3],
                (TextView) bindings[4],
                (TextView) bindings[5]);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setRate(ExchangerateModel rate) {
        mRate = rate;
        synchronized (this) {
            mDirty = true;
        }
        notifyPropertyChanged(BR.rate);
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.rate != variableId) return false;
        setRate((ExchangerateModel) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        ExchangerateModel rate;
        synchronized (this) {
            mDirty = false;
            rate = mRate;
        }
        txtChange.setText(rate == null ? null : rate.getChange());
    }
}
