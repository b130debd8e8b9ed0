/*
 * Concrete home favorites binding: rvFavorites maps to slot 1 of a 2-slot mapBindings array. The
 * private constructor resolves it through BindingViews.at, with both the slot and the layout id,
 * before casting it to RecyclerView. The root is then tagged. No model variable is bound here, so
 * invalidateAll is never called.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import kz.ab.exchangerateuniversal.R;

/** fragment_home_favorites: views by id. */
public class FragmentHomeFavoritesBindingImpl extends FragmentHomeFavoritesBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rvFavorites, 1);
    }

    public FragmentHomeFavoritesBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private FragmentHomeFavoritesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (RecyclerView) BindingViews.at(bindings, 1, root, R.id.rvFavorites));
        root.setTag(null);
        setRootTag(root);
    }
}
