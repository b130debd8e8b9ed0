// Stand-in for the Yandex Mobile Ads SDK: no ad network here, every load reports no fill.
package com.yandex.mobile.ads.nativeads.template.appearance;

public class TextAppearance {
    private int textColor;
    private float textSize;

    public static class Builder {
        private final TextAppearance appearance = new TextAppearance();

        public Builder setTextColor(int color) { appearance.textColor = color; return this; }
        public Builder setTextSize(float size) { appearance.textSize = size; return this; }
        public TextAppearance build() { return appearance; }
    }
}
