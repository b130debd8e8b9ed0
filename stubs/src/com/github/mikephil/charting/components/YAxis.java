// Stand-in for MPAndroidChart (not served here): only the members the app's charts use.
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {
}
