/*
 * Concrete rate group header binding. txtTitle maps to slot 1 of a 2-slot mapBindings array, and
 * the private constructor casts that slot to TextView. A null slot gives a null field, and a view
 * of another class throws ClassCastException. The root is then tagged, and no variable is
 * invalidated.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import kz.ab.exchangerateuniversal.R;

/** fragment_home_rate_group_item: views by id. */
public class FragmentHomeRateGroupItemBindingImpl extends FragmentHomeRateGroupItemBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.txtTitle, 1);
    }

    public FragmentHomeRateGroupItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private FragmentHomeRateGroupItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[1]);
        root.setTag(null);
        setRootTag(root);
    }
}
