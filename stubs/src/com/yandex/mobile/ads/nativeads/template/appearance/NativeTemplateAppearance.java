// Stand-in for the Yandex Mobile Ads SDK: no ad network here, every load reports no fill.
package com.yandex.mobile.ads.nativeads.template.appearance;

public class NativeTemplateAppearance {
    private BannerAppearance bannerAppearance;
    private TextAppearance titleAppearance, bodyAppearance;
    private ButtonAppearance callToActionAppearance;

    /**
     * Styles four parts only; the SDK's builder also styles rating, age, domain and warning.
     */
    public static class Builder {
        private final NativeTemplateAppearance appearance = new NativeTemplateAppearance();

        public Builder withBannerAppearance(BannerAppearance b) { appearance.bannerAppearance = b; return this; }
        public Builder withTitleAppearance(TextAppearance t) { appearance.titleAppearance = t; return this; }
        public Builder withBodyAppearance(TextAppearance t) { appearance.bodyAppearance = t; return this; }
        public Builder withCallToActionAppearance(ButtonAppearance b) { appearance.callToActionAppearance = b; return this; }
        public NativeTemplateAppearance build() { return appearance; }
    }
}
