// Stand-in for the Yandex Mobile Ads SDK: no ad network here, every load reports no fill.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestError;

public class NativeBulkAdLoader {
    private NativeBulkAdLoadListener listener;

    public NativeBulkAdLoader(Context context) {
    }

    public void setNativeBulkAdLoadListener(NativeBulkAdLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores both arguments and never calls onAdsLoaded, unlike the SDK's network request.
     */
    public void loadAds(NativeAdRequestConfiguration configuration, int adsCount) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdsFailedToLoad(new AdRequestError(3, "no fill"));
        });
    }
}
