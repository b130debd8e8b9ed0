/*
 * Builds the all-currencies row binding from an inflated view tree. mapBindings collects the five
 * views into array slots by id, and the private constructor hands the slots to the base. bindRate
 * then shows the change text and loads the currency image.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.bumptech.glide.Glide;
import kz.ab.exchangerateuniversal.R;
import kz.ab.exchangerateuniversal.model.ExchangerateModel;
import kz.ab.exchangerateuniversal.utils.Constant;

/** fragment_allcurrencies_item: views by id; change and the currency image (img/CODE.png) from rate. */
public class FragmentAllcurrenciesItemBindingImpl extends FragmentAllcurrenciesItemBinding {
    /**
     * Maps each view id to its slot in the bindings array. The size 6 passed below is one more
     * than the highest slot, 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imgGroup, 1);
        sViewsWithIds.put(R.id.imgIndex, 2);
        sViewsWithIds.put(R.id.txtChange, 3);
        sViewsWithIds.put(R.id.txtValue, 4);
        sViewsWithIds.put(R.id.txtName, 5);
    }

    public FragmentAllcurrenciesItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private FragmentAllcurrenciesItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (ImageView) bindings[1],
                (ImageView) bindings[2],
                (TextView) bindings[3],
                (TextView) bindings[4],
                (TextView) bindings[5]);
        // The root's plain tag is cleared before setRootTag attaches this binding to the root.
        // invalidateAll comes last, so every view field is set before any binding pass reads it.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bindRate(ExchangerateModel rate) {
        // A null rate clears the change text but leaves the image as it was.
        txtChange.setText(rate == null ? null : rate.getChange());
        // For code USD, the request is Constant.IMG_URL followed by USD.png. Glide.with(imgGroup)
        // ties the load to the lifecycle of the view's host.
        if (rate != null) Glide.with(imgGroup).load(Constant.IMG_URL + rate.getCode() + ".png").into(imgGroup);
    }
}
