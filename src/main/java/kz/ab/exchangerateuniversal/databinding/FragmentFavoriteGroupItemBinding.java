/*
 * Abstract data binding base for the favorite group row that only stores the title TextView passed
 * in by a subclass constructor and looks up no views itself.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;

/** Data binding of res/layout/fragment_favorite_group_item.xml. */
public abstract class FragmentFavoriteGroupItemBinding extends PlainBinding {
    public final TextView txtTitle;

    protected FragmentFavoriteGroupItemBinding(DataBindingComponent bindingComponent, View root, TextView txtTitle) {
        super(bindingComponent, root);
        this.txtTitle = txtTitle;
    }
}
