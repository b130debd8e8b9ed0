/*
 * View binding for the trading chart screen: a swipe-to-refresh layout and a WebView, both looked
 * up by id through BindingViews.find in the constructor, with the root kept as a plain View.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import kz.ab.exchangerateuniversal.R;

/** View binding of res/layout/fragment_trading_chart.xml. */
public final class FragmentTradingChartBinding implements ViewBinding {
    private final View rootView;
    public final SwipeRefreshLayout swipeTradingChartRefreshLayout;
    public final WebView wvTradingChart;

    private FragmentTradingChartBinding(View root) {
        rootView = root;
        swipeTradingChartRefreshLayout = BindingViews.find(root, R.id.swipeTradingChartRefreshLayout);
        wvTradingChart = BindingViews.find(root, R.id.wvTradingChart);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentTradingChartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching happens afterwards when
        // attachToParent is true, and then the parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_trading_chart, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentTradingChartBinding bind(View root) {
        return new FragmentTradingChartBinding(root);
    }
}
