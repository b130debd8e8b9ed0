// Stand-in for MPAndroidChart (not served here): only the members the app's charts use.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

// Circles and value labels are not drawn by this LineChart; their flags are only kept.
public class LineDataSet {
    private final List<Entry> values;
    private final String label;
    private final int color = Color.rgb(140, 234, 255);
    private boolean drawCircles = true, drawValues = true, drawFilled;
    private boolean drawHorizontalHighlight = true, drawVerticalHighlight = true, highlightEnabled = true;
    private float highlightLineWidth = 0.5f;
    private int highLightColor = Color.rgb(255, 187, 115);
    private int valueTextColor = Color.BLACK;

    public LineDataSet(List<Entry> values, String label) {
        // A null list is kept as null here, while the library's DataSet puts an empty list in its
        // place.
        this.values = values;
        this.label = label;
    }

    public List<Entry> getValues() { return values; }
    public String getLabel() { return label; }
    public int getColor() { return color; }
    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }
    public void setDrawValues(boolean enabled) { drawValues = enabled; }
    public boolean isDrawFilledEnabled() { return drawFilled; }
    public void setDrawFilled(boolean enabled) { drawFilled = enabled; }
    public boolean isHorizontalHighlightIndicatorEnabled() { return drawHorizontalHighlight; }
    public void setDrawHorizontalHighlightIndicator(boolean enabled) { drawHorizontalHighlight = enabled; }
    public boolean isVerticalHighlightIndicatorEnabled() { return drawVerticalHighlight; }
    public void setDrawVerticalHighlightIndicator(boolean enabled) { drawVerticalHighlight = enabled; }
    public float getHighlightLineWidth() { return highlightLineWidth; }
    /**
     * Stores the width exactly as given, while the library converts it from dp to pixels first.
     */
    public void setHighlightLineWidth(float widthDp) { highlightLineWidth = widthDp; }
    public boolean isHighlightEnabled() { return highlightEnabled; }
    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }
    public int getHighLightColor() { return highLightColor; }
    public void setHighLightColor(int color) { highLightColor = color; }
    public int getValueTextColor() { return valueTextColor; }
    public void setValueTextColor(int color) { valueTextColor = color; }
}
