/*
 * Wraps the native ad loaders of the two ad SDKs behind callbacks. loadNativeAds collects AdMob
 * ads into one list, reports it once the loader stops loading and reports failures through
 * onFailed. loadYandexNativeAds asks the Yandex bulk loader for a batch only when the build has a
 * Yandex block id. Callers chain the two by passing the Yandex call as onFailed.
 */
package kz.ab.exchangerateuniversal.utils

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration
import com.yandex.mobile.ads.nativeads.NativeBulkAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeBulkAdLoader
import com.yandex.mobile.ads.nativeads.NativeAd as YNativeAd

/** Loads up to [count] AdMob native ads; [onLoaded] gets the batch once loading ends, [onFailed] runs on a failure. */
fun loadNativeAds(context: Context, count: Int, onLoaded: (List<NativeAd>) -> Unit, onFailed: () -> Unit = {}) {
    val ads = ArrayList<NativeAd>()
    // lateinit lets the forNativeAd callback refer to the loader while it is still being built.
    // The callback reads it only after build has assigned it.
    lateinit var loader: AdLoader
    loader = AdLoader.Builder(context, Ads.getNativeAdsId(context))
        .forNativeAd { ad ->
            ads.add(ad)
            // Ads arrive one at a time, and isLoading turns false only after the last of the
            // batch. onLoaded therefore runs once, with every ad collected so far in one list.
            if (!loader.isLoading) onLoaded(ads)
        }
        .withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                Log.e("adError", error.message)
                // A failure report starts the caller's fallback, such as the Yandex request in the
                // stocks screen.
                onFailed()
            }
        })
        .build()
    loader.loadAds(AdRequest.Builder().build(), count)
}

/** Loads up to [count] Yandex native ads for [onLoaded]; nothing is asked without a Yandex block id. */
fun loadYandexNativeAds(context: Context, count: Int, onLoaded: (List<YNativeAd>) -> Unit) {
    if (Ads.getNativeBlockAdsId(context).isEmpty()) return
    val loader = NativeBulkAdLoader(context)
    loader.setNativeBulkAdLoadListener(object : NativeBulkAdLoadListener {
        override fun onAdsLoaded(nativeAds: List<YNativeAd>) = onLoaded(nativeAds)

        // A failed Yandex request is only logged and onLoaded is not called, so the caller's
        // LiveData keeps what it had.
        override fun onAdsFailedToLoad(adRequestError: AdRequestError) {
            Log.e("onAdFailedToLoad", adRequestError.description)
        }
    })
    loader.loadAds(NativeAdRequestConfiguration.Builder(Ads.getNativeBlockAdsId(context)).build(), count)
}
