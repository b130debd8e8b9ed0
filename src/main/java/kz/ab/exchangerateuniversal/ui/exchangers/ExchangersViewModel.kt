/*
 * Holds the data for the exchangers screen. It fetches the exchanger list and the currency symbols
 * through the repository on the IO dispatcher and publishes each result through LiveData. It also
 * loads native ads from two sources. loadNative requests AdMob ads in batches of three. After a
 * failed load it either asks the same loader again or falls back to loadNativeAds, which requests
 * three Yandex ads with this view model as the bulk listener. Each source keeps its own list and
 * LiveData.
 */
package kz.ab.exchangerateuniversal.ui.exchangers

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.model.ExchangersModel
import kz.ab.exchangerateuniversal.network.Apifactory
import kz.ab.exchangerateuniversal.network.ExchangeRateRepository
import kz.ab.exchangerateuniversal.utils.Ads
import okhttp3.ResponseBody

class ExchangersViewModel : ViewModel(), NativeBulkAdLoadListener {
    val repository = ExchangeRateRepository(Apifactory.api)
    var exchangersLiveData = MutableLiveData<MutableList<ExchangersModel>>()
    var mainListWithAds = MutableLiveData<List<Any>>()
    var list: List<Any> = ArrayList()
    var exchangers: MutableList<ExchangersModel> = ArrayList()
    private val mNativeAds: MutableList<NativeAd> = ArrayList()
    var nativeAdsLiveData = MutableLiveData<List<NativeAd>>()
    var symbols: ResponseBody? = null
    var symbolsLiveData: MutableLiveData<ResponseBody> = MutableLiveData()

    private var currentCountry = ""

    // Yandex native
    private var nativeAdLoader: NativeBulkAdLoader? = null
    private val mAds: MutableList<YNativeAd> = mutableListOf()
    var nativeLiveData: MutableLiveData<List<YNativeAd>> = MutableLiveData()
    /**
     * Only ever incremented, so the limit of three counts AdMob failures across every loadNative
     * call made on this view model.
     */
    private var retryCount: Int = 0
    private var adLoader: AdLoader? = null


    fun getExchangers(url: String, context: Context) {
        viewModelScope.launch {
            try {
                exchangers = withContext(Dispatchers.IO) {
                    repository.getExchangers(url)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Posted even when the request threw, in which case exchangers keeps its previous
            // value (an empty list on the first call), so observers always receive an update.
            exchangersLiveData.postValue(exchangers)
        }
    }

    fun loadNative(context: Context) {
        // The ads of an earlier load are no longer listed: setAdapter, which calls this, rebuilt
        // the rows without them.
        mNativeAds.onEach { it.destroy() }.clear()
        val builder: AdLoader.Builder = AdLoader.Builder(context, Ads.getNativeAdsId(context))
        builder.forNativeAd { nativeAd: NativeAd ->
            Log.e("onAdLoaded", "Loaded")
            // AdMob delivers the ads of one request one at a time through this callback, so they
            // are collected here before being published.
            mNativeAds.add(nativeAd)

            if (!adLoader!!.isLoading) {
                // Published only once the loader reports it is no longer loading; for example,
                // with three ads requested, observers get the list after the last one arrives
                // instead of after each one.
                nativeAdsLiveData.value = mNativeAds
            }

            // The context must be a MainActivity, or this cast throws. It is not kept here, as the
            // view model outlives the activity.
            val activity = context as MainActivity

            // An ad that arrives after the activity has been destroyed is released at once and
            // taken back out of the list.
            if (activity.isDestroyed) {
                nativeAd.destroy()
                mNativeAds.remove(nativeAd)
            }
        }

        adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Log.e(
                    "adError",
                    loadAdError.message + "\n" + loadAdError.responseInfo?.toString()
                )
                Log.e(
                    "MainActivity",
                    "The previous native ad failed to load. Attempting to load another."
                )
                // The failure is counted first. The same loader is asked again for three ads only
                // while it still reports loading and no more than three failures have been
                // counted. Otherwise control falls through to the Yandex loader.
                retryCount++
                if (adLoader != null) {
                    if (adLoader!!.isLoading && retryCount <= 3) {
                        adLoader!!.loadAds(AdRequest.Builder().build(), 3)
                        return
                    }
                }
                loadNativeAds(context)
            }
        }).build()

        // One call asks for up to three ads; they come back through the forNativeAd callback
        // above, and failures come back through onAdFailedToLoad.
        adLoader!!.loadAds(AdRequest.Builder().build(), 3)
    }

    fun getSymbols(url: String) {
        viewModelScope.launch {
            try {
                symbols = withContext(Dispatchers.IO) {
                    repository.getCurrency(url)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // If the first fetch fails, symbols is still null and that null is what gets posted.
            symbolsLiveData.postValue(symbols)
        }
    }

    fun loadNativeAds(context: Context) {
        // With no Yandex block ID configured, nothing is requested and nativeLiveData is left
        // unchanged.
        if (Ads.getNativeBlockAdsId(context).isEmpty()) return

        // A new loader is made on each call and replaces any earlier one, and this view model
        // receives its results through onAdsLoaded and onAdsFailedToLoad.
        nativeAdLoader = NativeBulkAdLoader(context)
        nativeAdLoader!!.setNativeBulkAdLoadListener(this)
        val configuration: NativeAdRequestConfiguration =
            NativeAdRequestConfiguration.Builder(Ads.getNativeBlockAdsId(context))
                .setShouldLoadImagesAutomatically(true)
                .build()
        nativeAdLoader?.loadAds(configuration, 3)
    }

    override fun onAdsLoaded(nativeAds: List<YNativeAd>) {
        Log.e("onAdLoaded", "YLoaded")
        // Each batch replaces the previous one instead of adding to it, and the LiveData is set to
        // this same list instance.
        mAds.clear()
        mAds.addAll(nativeAds)
        nativeLiveData.value = mAds
    }

    override fun onAdsFailedToLoad(adRequestError: AdRequestError) {
        // A Yandex failure is only logged; there is no retry and no fallback after it.
        Log.e("onAdFailedToLoad", adRequestError.description)
    }

    /**
     * Releases every AdMob native ad still held when the view model is destroyed.
     */
    override fun onCleared() = mNativeAds.forEach { it.destroy() }
}
