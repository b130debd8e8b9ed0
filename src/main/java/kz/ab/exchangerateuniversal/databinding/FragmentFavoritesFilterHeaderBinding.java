/*
 * Abstract data binding base for the favorites filter header, storing the closed and opened
 * buttons as plain View fields, so the layout may use any widget class for them.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Data binding of res/layout/fragment_favorites_filter_header.xml. */
public abstract class FragmentFavoritesFilterHeaderBinding extends PlainBinding {
    public final View btnClosed;
    public final View btnOpened;

    protected FragmentFavoritesFilterHeaderBinding(DataBindingComponent bindingComponent, View root, View btnClosed, View btnOpened) {
        super(bindingComponent, root);
        this.btnClosed = btnClosed;
        this.btnOpened = btnOpened;
    }
}
