package kz.ab.exchangerateuniversal.utils

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd

/** Loads up to [count] AdMob native ads; [onLoaded] gets the batch once loading ends, [onFailed] runs on a failure. */
fun loadNativeAds(context: Context, count: Int, onLoaded: (List<NativeAd>) -> Unit, onFailed: () -> Unit = {}) {
    val ads = ArrayList<NativeAd>()
    lateinit var loader: AdLoader
    loader = AdLoader.Builder(context, Ads.getNativeAdsId(context))
        .forNativeAd { ad ->
            ads.add(ad)
            if (!loader.isLoading) onLoaded(ads)
        }
        .withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                Log.e("adError", error.message)
                onFailed()
            }
        })
        .build()
    loader.loadAds(AdRequest.Builder().build(), count)
}
