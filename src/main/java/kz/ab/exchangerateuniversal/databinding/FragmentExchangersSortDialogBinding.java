/*
 * Builds direct references to the close control and the list of the exchangers sort dialog,
 * looking both up once in the private constructor. inflate always inflates detached and only then
 * adds the root to the parent if asked. bind wraps a view that is already inflated. Both paths end
 * in the same constructor, so each field is set exactly once.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import kz.ab.exchangerateuniversal.R;

/** View binding of res/layout/fragment_exchangers_sort_dialog.xml. */
public final class FragmentExchangersSortDialogBinding implements ViewBinding {
    private final View rootView;
    public final View imgClose;
    public final RecyclerView list;

    private FragmentExchangersSortDialogBinding(View root) {
        rootView = root;
        imgClose = BindingViews.find(root, R.id.imgClose);
        list = BindingViews.find(root, R.id.list);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentExchangersSortDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_exchangers_sort_dialog, parent, false);
        // A true attachToParent needs a non-null parent, or this line throws NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentExchangersSortDialogBinding bind(View root) {
        return new FragmentExchangersSortDialogBinding(root);
    }
}
