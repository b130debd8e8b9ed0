// Stand-in for the Yandex Mobile Ads SDK: no ad network here, every load reports no fill.
package com.yandex.mobile.ads.nativeads.template.appearance;

public class BannerAppearance {
    private int backgroundColor;

    public static class Builder {
        private final BannerAppearance appearance = new BannerAppearance();

        public Builder setBackgroundColor(int color) { appearance.backgroundColor = color; return this; }
        public BannerAppearance build() { return appearance; }
    }
}
