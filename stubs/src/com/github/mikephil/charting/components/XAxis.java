// Stand-in for MPAndroidChart (not served here): only the members the app's charts use.
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
    public enum XAxisPosition { BOTTOM }

    /**
     * The position defaults to BOTTOM here, while the library's XAxis defaults to TOP.
     */
    private XAxisPosition position = XAxisPosition.BOTTOM;
    private boolean drawGridLines = true;

    public XAxisPosition getPosition() { return position; }
    public void setPosition(XAxisPosition position) { this.position = position; }
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
}
