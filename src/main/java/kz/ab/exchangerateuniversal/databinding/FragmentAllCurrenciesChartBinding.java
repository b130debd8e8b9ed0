/*
 * Captures the chart screen's four period buttons, its LineChart and the ad list. The buttons are
 * typed as plain View, so callers can attach click listeners but get no button-specific methods.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.github.mikephil.charting.charts.LineChart;
import kz.ab.exchangerateuniversal.R;

/** View binding of res/layout/fragment_all_currencies_chart.xml. */
public final class FragmentAllCurrenciesChartBinding implements ViewBinding {
    private final View rootView;
    public final View btn1Month;
    public final View btn1Year;
    public final View btn3Month;
    public final View btn6Month;
    public final LineChart chart;
    public final RecyclerView rvAds;

    private FragmentAllCurrenciesChartBinding(View root) {
        rootView = root;
        // For the View-typed fields, find checks only that the id exists. For chart and rvAds, a
        // view of another type fails with ClassCastException at the assignment.
        btn1Month = BindingViews.find(root, R.id.btn1Month);
        btn1Year = BindingViews.find(root, R.id.btn1Year);
        btn3Month = BindingViews.find(root, R.id.btn3Month);
        btn6Month = BindingViews.find(root, R.id.btn6Month);
        chart = BindingViews.find(root, R.id.chart);
        rvAds = BindingViews.find(root, R.id.rvAds);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentAllCurrenciesChartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached and added afterwards only when attachToParent is true. In
        // that case parent must not be null.
        View root = inflater.inflate(R.layout.fragment_all_currencies_chart, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Each call makes a new binding with fresh lookups, so binding the same root twice gives two
     * objects holding the same views.
     */
    public static FragmentAllCurrenciesChartBinding bind(View root) {
        return new FragmentAllCurrenciesChartBinding(root);
    }
}
