// Stand-in for the Yandex Mobile Ads SDK: no ad network here, every load reports no fill.
package com.yandex.mobile.ads.nativeads.template.appearance;

/**
 * Nothing reads these fields back, whereas the SDK's templates draw the button with them.
 */
public class ButtonAppearance {
    private TextAppearance textAppearance;
    private int normalColor, pressedColor, borderColor;
    private float borderWidth;

    public static class Builder {
        private final ButtonAppearance appearance = new ButtonAppearance();

        public Builder setTextAppearance(TextAppearance t) { appearance.textAppearance = t; return this; }
        public Builder setNormalColor(int color) { appearance.normalColor = color; return this; }
        public Builder setPressedColor(int color) { appearance.pressedColor = color; return this; }
        public Builder setBorderColor(int color) { appearance.borderColor = color; return this; }
        public Builder setBorderWidth(float width) { appearance.borderWidth = width; return this; }
        public ButtonAppearance build() { return appearance; }
    }
}
