package kz.ab.exchangerateuniversal.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Data binding of res/layout/fragment_favorites_filter_header.xml. */
public abstract class FragmentFavoritesFilterHeaderBinding extends ViewDataBinding {
    public final View btnClosed;
    public final View btnOpened;

    protected FragmentFavoritesFilterHeaderBinding(DataBindingComponent bindingComponent, View root, View btnClosed, View btnOpened) {
        super(bindingComponent, root, 0);
        this.btnClosed = btnClosed;
        this.btnOpened = btnOpened;
    }
}
