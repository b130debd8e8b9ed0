// Stand-in for the Yandex Mobile Ads SDK: no ad network here, every load reports no fill.
package com.yandex.mobile.ads.nativeads.template;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.template.appearance.NativeTemplateAppearance;

public class NativeBannerView extends FrameLayout {
    private NativeTemplateAppearance appearance;
    private NativeAd ad;

    public NativeBannerView(Context context) {
        super(context);
    }

    public NativeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyAppearance(NativeTemplateAppearance appearance) {
        this.appearance = appearance;
    }

    /**
     * Stores the ad but draws nothing; the SDK view displays it.
     */
    public void setAd(NativeAd ad) {
        this.ad = ad;
    }
}
