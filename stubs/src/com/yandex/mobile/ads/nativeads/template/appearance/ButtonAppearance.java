// Stand-in for the Yandex Mobile Ads SDK: no ad network here, every load reports no fill.
package com.yandex.mobile.ads.nativeads.template.appearance;

public class ButtonAppearance {
    private TextAppearance textAppearance;
    private int normalColor, pressedColor, borderColor;
    private float borderWidth;

    public static class Builder {
        private final ButtonAppearance a = new ButtonAppearance();

        public Builder setTextAppearance(TextAppearance t) { a.textAppearance = t; return this; }
        public Builder setNormalColor(int color) { a.normalColor = color; return this; }
        public Builder setPressedColor(int color) { a.pressedColor = color; return this; }
        public Builder setBorderColor(int color) { a.borderColor = color; return this; }
        public Builder setBorderWidth(float width) { a.borderWidth = width; return this; }
        public ButtonAppearance build() { return a; }
    }
}
