/*
 * Concrete resources screen binding. The public constructor builds a 3-slot array with
 * mapBindings, with rvResources in slot 1 and swipeResourcesRefreshLayout in slot 2. The private
 * constructor resolves each view through BindingViews.at, passing both the slot and the layout id,
 * then casts the results and tags the root.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import kz.ab.exchangerateuniversal.R;

/** fragment_resources: views by id. */
public class FragmentResourcesBindingImpl extends FragmentResourcesBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rvResources, 1);
        sViewsWithIds.put(R.id.swipeResourcesRefreshLayout, 2);
    }

    public FragmentResourcesBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentResourcesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Both casts name concrete widget classes, so a non-null view of a different class under
        // either id throws ClassCastException.
        super(bindingComponent, root,
                (RecyclerView) BindingViews.at(bindings, 1, root, R.id.rvResources),
                (SwipeRefreshLayout) BindingViews.at(bindings, 2, root, R.id.swipeResourcesRefreshLayout));
        root.setTag(null);
        setRootTag(root);
    }
}
