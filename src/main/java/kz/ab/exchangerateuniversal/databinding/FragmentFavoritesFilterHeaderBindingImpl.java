/*
 * Concrete filter header binding: btnClosed goes to slot 1 and btnOpened to slot 2 of a 3-slot
 * mapBindings array. The id table behind it is filled once, at class load, and shared by every
 * instance. Both slots are cast only to View, so changing their widget type in the layout does not
 * break this constructor.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import kz.ab.exchangerateuniversal.R;

/** fragment_favorites_filter_header: views by id. */
public class FragmentFavoritesFilterHeaderBindingImpl extends FragmentFavoritesFilterHeaderBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.btnClosed, 1);
        sViewsWithIds.put(R.id.btnOpened, 2);
    }

    public FragmentFavoritesFilterHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentFavoritesFilterHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (View) bindings[1], (View) bindings[2]);
        root.setTag(null);
        setRootTag(root);
    }
}
