/*
 * Concrete home screen binding. The public constructor builds a 3-slot array through mapBindings,
 * with rvRates in slot 1 and swipeHomeRefreshLayout in slot 2. The private constructor resolves
 * each view through BindingViews.at, giving it both the slot and the layout id, before casting.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import kz.ab.exchangerateuniversal.R;

/** fragment_home: views by id. */
public class FragmentHomeBindingImpl extends FragmentHomeBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rvRates, 1);
        sViewsWithIds.put(R.id.swipeHomeRefreshLayout, 2);
    }

    public FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts name the exact widget classes, so a non-null view of another class under
        // either id throws ClassCastException here.
        super(bindingComponent, root,
                (RecyclerView) BindingViews.at(bindings, 1, root, R.id.rvRates),
                (SwipeRefreshLayout) BindingViews.at(bindings, 2, root, R.id.swipeHomeRefreshLayout));
        root.setTag(null);
        setRootTag(root);
    }
}
