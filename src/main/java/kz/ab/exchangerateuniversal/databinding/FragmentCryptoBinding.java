/*
 * Captures the crypto screen's list and its SwipeRefreshLayout. Both are looked up once when the
 * binding is made and stay fixed for it.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import kz.ab.exchangerateuniversal.R;

/** View binding of res/layout/fragment_crypto.xml. */
public final class FragmentCryptoBinding implements ViewBinding {
    private final View rootView;
    public final RecyclerView rvCrypto;
    public final SwipeRefreshLayout swipeCryptoRefreshLayout;

    private FragmentCryptoBinding(View root) {
        rootView = root;
        // The ids must resolve to a RecyclerView and a SwipeRefreshLayout. A view of another type
        // fails with ClassCastException at the assignment.
        rvCrypto = BindingViews.find(root, R.id.rvCrypto);
        swipeCryptoRefreshLayout = BindingViews.find(root, R.id.swipeCryptoRefreshLayout);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentCryptoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached, then added to parent only when attachToParent is true,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_crypto, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentCryptoBinding bind(View root) {
        return new FragmentCryptoBinding(root);
    }
}
