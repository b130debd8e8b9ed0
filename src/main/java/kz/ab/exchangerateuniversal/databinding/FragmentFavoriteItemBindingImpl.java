/*
 * Concrete favorite row binding. The static id table sends imgStar to slot 1 and txtName to slot
 * 2, so mapBindings is asked for a 3-slot array (highest slot 2, plus one). The private
 * constructor casts those two slots to ImageView and TextView, never reads slot 0, and then tags
 * the root.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import kz.ab.exchangerateuniversal.R;

/** fragment_favorite_item: views by id. */
public class FragmentFavoriteItemBindingImpl extends FragmentFavoriteItemBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imgStar, 1);
        sViewsWithIds.put(R.id.txtName, 2);
    }

    public FragmentFavoriteItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentFavoriteItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (ImageView) bindings[1], (TextView) bindings[2]);
        root.setTag(null);
        setRootTag(root);
    }
}
