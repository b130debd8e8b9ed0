/*
 * Captures the archive screen's list and its SwipeRefreshLayout. Both are required, so binding a
 * layout that lacks either one throws.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import kz.ab.exchangerateuniversal.R;

/** View binding of res/layout/fragment_archive.xml. */
public final class FragmentArchiveBinding implements ViewBinding {
    private final View rootView;
    public final RecyclerView rvArchive;
    public final SwipeRefreshLayout swipeRefreshLayout;

    private FragmentArchiveBinding(View root) {
        rootView = root;
        // A missing id fails with a NullPointerException naming the resource. For example, the
        // message ends in id/swipeRefreshLayout when the refresh layout is absent.
        rvArchive = BindingViews.find(root, R.id.rvArchive);
        swipeRefreshLayout = BindingViews.find(root, R.id.swipeRefreshLayout);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentArchiveBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached so it gets layout params for the parent's type. It is
        // attached only when asked, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_archive, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentArchiveBinding bind(View root) {
        return new FragmentArchiveBinding(root);
    }
}
