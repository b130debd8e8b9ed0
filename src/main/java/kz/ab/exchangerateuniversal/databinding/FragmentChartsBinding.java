/*
 * Captures the charts screen's four LineChart views, chart1 through chart4. They are looked up
 * once when the binding is made and kept as final fields.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.github.mikephil.charting.charts.LineChart;
import kz.ab.exchangerateuniversal.R;

/** View binding of res/layout/fragment_charts.xml. */
public final class FragmentChartsBinding implements ViewBinding {
    private final View rootView;
    public final LineChart chart1;
    public final LineChart chart2;
    public final LineChart chart3;
    public final LineChart chart4;

    private FragmentChartsBinding(View root) {
        rootView = root;
        // Each id must resolve to a LineChart or a subclass of it. Any other view type fails with
        // ClassCastException at the assignment.
        chart1 = BindingViews.find(root, R.id.chart1);
        chart2 = BindingViews.find(root, R.id.chart2);
        chart3 = BindingViews.find(root, R.id.chart3);
        chart4 = BindingViews.find(root, R.id.chart4);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentChartsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the parent can supply layout params. When attachToParent
        // is true, the root is added to a parent that must not be null.
        View root = inflater.inflate(R.layout.fragment_charts, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentChartsBinding bind(View root) {
        return new FragmentChartsBinding(root);
    }
}
