/*
 * Abstract data binding base for the home favorites screen, holding only its favorites
 * RecyclerView. The static inflate delegates to DataBindingUtil with this layout's id and hands
 * the result back as this abstract type, so callers need not name the concrete class.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import kz.ab.exchangerateuniversal.R;

/** Data binding of res/layout/fragment_home_favorites.xml. */
public abstract class FragmentHomeFavoritesBinding extends PlainBinding {
    public final RecyclerView rvFavorites;

    protected FragmentHomeFavoritesBinding(DataBindingComponent bindingComponent, View root, RecyclerView rvFavorites) {
        super(bindingComponent, root);
        this.rvFavorites = rvFavorites;
    }

    public static FragmentHomeFavoritesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_home_favorites, root, attachToRoot);
    }
}
