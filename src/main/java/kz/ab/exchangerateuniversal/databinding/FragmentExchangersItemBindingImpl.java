/*
 * Builds the exchanger row binding. mapBindings fills a 12-slot array, with slots 1 to 11 taken
 * from sViewsWithIds. The private constructor casts each slot to the type the base expects, in the
 * same order. bindRate leaves every view as it is.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import kz.ab.exchangerateuniversal.R;
import kz.ab.exchangerateuniversal.model.ExchangersModel;

/** fragment_exchangers_item: views by id. */
public class FragmentExchangersItemBindingImpl extends FragmentExchangersItemBinding {
    /**
     * Slot numbers follow alphabetical id order from 1 to 11 and must match the cast order in the
     * private constructor. The size 12 passed below is one more than slot 11.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.eurView, 1);
        sViewsWithIds.put(R.id.imgExchanger, 2);
        sViewsWithIds.put(R.id.rubView, 3);
        sViewsWithIds.put(R.id.txtBuyEUR, 4);
        sViewsWithIds.put(R.id.txtBuyRUB, 5);
        sViewsWithIds.put(R.id.txtBuyUSD, 6);
        sViewsWithIds.put(R.id.txtExchangerName, 7);
        sViewsWithIds.put(R.id.txtSellEUR, 8);
        sViewsWithIds.put(R.id.txtSellRUB, 9);
        sViewsWithIds.put(R.id.txtSellUSD, 10);
        sViewsWithIds.put(R.id.usdView, 11);
    }

    public FragmentExchangersItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private FragmentExchangersItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (View) bindings[1],
                (ImageView) bindings[2],
                (View) bindings[3],
                (TextView) bindings[4],
                (TextView) bindings[5],
                (TextView) bindings[6],
                (TextView) bindings[7],
                (TextView) bindings[8],
                (TextView) bindings[9],
                (TextView) bindings[10],
                (View) bindings[11]);
        // The root's plain tag is cleared, then setRootTag attaches this binding to the root.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    protected void bindRate(ExchangersModel rate) {
    }
}
