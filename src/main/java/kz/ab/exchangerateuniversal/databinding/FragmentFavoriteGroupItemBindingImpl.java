/*
 * Concrete favorite group row binding that resolves its title from the inflated tree. The public
 * constructor asks mapBindings for a 2-slot array using the static id table, which maps txtTitle's
 * id to slot 1. The private constructor casts slot 1 to TextView, then clears and sets the root
 * tags.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import kz.ab.exchangerateuniversal.R;

/** fragment_favorite_group_item: views by id. */
public class FragmentFavoriteGroupItemBindingImpl extends FragmentFavoriteGroupItemBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.txtTitle, 1);
    }

    public FragmentFavoriteGroupItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private FragmentFavoriteGroupItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[1]);
        root.setTag(null);
        setRootTag(root);
    }
}
