/*
 * Abstract data binding base for the favorite row, keeping the star ImageView and the name
 * TextView a subclass passes in; nothing here checks them for null.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;

/** Data binding of res/layout/fragment_favorite_item.xml. */
public abstract class FragmentFavoriteItemBinding extends PlainBinding {
    public final ImageView imgStar;
    public final TextView txtName;

    protected FragmentFavoriteItemBinding(DataBindingComponent bindingComponent, View root, ImageView imgStar, TextView txtName) {
        super(bindingComponent, root);
        this.imgStar = imgStar;
        this.txtName = txtName;
    }
}
