// Stand-in for MPAndroidChart's LineChart: a View drawing its data sets scaled to its size (line, fill, highlight, min/max, legend, description).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;
import java.util.List;

public class LineChart extends View {
    /**
     * Never drawn in this stub, unlike MPAndroidChart, which draws x-axis labels and grid lines.
     */
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * Never drawn here; MPAndroidChart also draws the right axis labels while it is enabled, as it
     * is by default.
     */
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final DecimalFormat format = new DecimalFormat("0.####");
    private float minX, maxX, minY, maxY;
    private LineData data;
    private Highlight highlight;
    private OnChartValueSelectedListener listener;
    /**
     * Stored and never read in this stub, so pinching zooms nothing; in MPAndroidChart, enabling
     * it scales both axes together.
     */
    private boolean pinchZoom;
    /**
     * Only returned by the getter here, so a double tap never zooms, unlike MPAndroidChart, where
     * it zooms in by default.
     */
    private boolean doubleTapToZoom = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public boolean isDoubleTapToZoomEnabled() { return doubleTapToZoom; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoom = enabled; }
    public LineData getData() { return data; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public void highlightValue(Highlight h) {
        highlight = h;
        invalidate();
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    /** Finds the value range and the plot area; false when there is nothing to draw. */
    private boolean measure() {
        if (data == null) return false;
        minX = minY = Float.MAX_VALUE;
        maxX = maxY = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) return false;
        paint.setTextSize(dp(10));
        float left = dp(8);
        if (axisLeft.isEnabled()) {
            // The range here is the bare minimum and maximum of the data with just those two
            // labels, while MPAndroidChart pads the y-axis top and bottom by default and draws
            // several labels.
            left += Math.max(paint.measureText(format.format(minY)), paint.measureText(format.format(maxY))) + dp(4);
        }
        float bottom = getHeight() - dp(8);
        if (legend.isEnabled() || description.isEnabled()) bottom -= dp(16);
        content.set(left, dp(8), getWidth() - dp(8), bottom);
        return true;
    }

    private float px(float x) {
        return maxX == minX ? content.centerX() : content.left + (x - minX) / (maxX - minX) * content.width();
    }

    private float py(float y) {
        return maxY == minY ? content.centerY() : content.bottom - (y - minY) / (maxY - minY) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!measure()) return;
        List<LineDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            LineDataSet set = sets.get(i);
            List<Entry> values = set.getValues();
            if (values.isEmpty()) continue;
            Path line = new Path();
            for (int j = 0; j < values.size(); j++) {
                Entry e = values.get(j);
                if (j == 0) line.moveTo(px(e.getX()), py(e.getY()));
                else line.lineTo(px(e.getX()), py(e.getY()));
            }
            paint.setColor(set.getColor());
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(px(values.get(values.size() - 1).getX()), content.bottom);
                fill.lineTo(px(values.get(0).getX()), content.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(2));
            canvas.drawPath(line, paint);
            if (highlight != null && highlight.getDataSetIndex() == i && set.isHighlightEnabled()) {
                float hx = px(highlight.getX()), hy = py(highlight.getY());
                paint.setColor(set.getHighLightColor());
                paint.setStrokeWidth(dp(set.getHighlightLineWidth()));
                if (set.isVerticalHighlightIndicatorEnabled()) canvas.drawLine(hx, content.top, hx, content.bottom, paint);
                if (set.isHorizontalHighlightIndicatorEnabled()) canvas.drawLine(content.left, hy, content.right, hy, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        if (axisLeft.isEnabled()) {
            paint.setColor(axisLeft.getTextColor());
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(format.format(maxY), content.left - dp(4), content.top + dp(10), paint);
            canvas.drawText(format.format(minY), content.left - dp(4), content.bottom, paint);
        }
        float baseline = getHeight() - dp(8);
        if (legend.isEnabled()) {
            float x = dp(8);
            paint.setTextAlign(Paint.Align.LEFT);
            for (LineDataSet set : sets) {
                paint.setColor(set.getColor());
                canvas.drawRect(x, baseline - dp(8), x + dp(8), baseline, paint);
                x += dp(12);
                paint.setColor(legend.getTextColor());
                canvas.drawText(set.getLabel(), x, baseline, paint);
                x += paint.measureText(set.getLabel()) + dp(12);
            }
        }
        if (description.isEnabled()) {
            paint.setColor(description.getTextColor());
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - dp(8), baseline, paint);
        }
    }

    /** A touch selects the nearest entry; touching the selected one again clears the selection. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Only down and move select an entry in this stub; MPAndroidChart also drags and scales
        // the chart on touch by default.
        if (!measure() || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE)) {
            return super.onTouchEvent(ev);
        }
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        Entry best = null;
        int bestSet = -1;
        List<LineDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            if (!sets.get(i).isHighlightEnabled()) continue;
            for (Entry e : sets.get(i).getValues()) {
                if (best == null || Math.abs(px(e.getX()) - ev.getX()) < Math.abs(px(best.getX()) - ev.getX())) {
                    best = e;
                    bestSet = i;
                }
            }
        }
        if (best == null) return true;
        boolean same = highlight != null && highlight.getDataSetIndex() == bestSet && highlight.getX() == best.getX();
        if (same && action == MotionEvent.ACTION_DOWN) {
            highlightValue(null);
            if (listener != null) listener.onNothingSelected();
        } else if (!same) {
            highlightValue(new Highlight(best.getX(), best.getY(), bestSet));
            if (listener != null) listener.onValueSelected(best, highlight);
        }
        return true;
    }
}
