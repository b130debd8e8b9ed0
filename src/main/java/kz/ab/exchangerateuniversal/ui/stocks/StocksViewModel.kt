package kz.ab.exchangerateuniversal.ui.stocks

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
import kz.ab.exchangerateuniversal.model.StocksModel
import kz.ab.exchangerateuniversal.network.Apifactory
import kz.ab.exchangerateuniversal.network.ExchangeRateRepository
import kz.ab.exchangerateuniversal.utils.Ads

class StocksViewModel : ViewModel(), NativeBulkAdLoadListener {
    val repository = ExchangeRateRepository(Apifactory.api)
    var stocksLiveData = MutableLiveData<MutableList<StocksModel>>()
    var stocks: MutableList<StocksModel> = ArrayList()
    private val mNativeAds: MutableList<NativeAd> = ArrayList()
    var nativeAdsLiveData = MutableLiveData<List<NativeAd>>()

    // Yandex native
    private var nativeAdLoader: NativeBulkAdLoader? = null
    private val mAds: MutableList<YNativeAd> = mutableListOf()
    var nativeLiveData: MutableLiveData<List<YNativeAd>> = MutableLiveData()
    private var retryCount: Int = 0
    private var adLoader: AdLoader? = null

    fun getStocks(url: String) {
        viewModelScope.launch {
            try {
                // On failure, stocks keeps its previous value, which is still posted below.
                stocks = withContext(Dispatchers.IO) {
                    repository.getStocks(url)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            stocksLiveData.postValue(stocks)
        }
    }

    fun loadNative(context: Context) {
        // Google native ads first, up to 3 per request; after 3 failures the Yandex loader is asked.
        val builder = AdLoader.Builder(context, Ads.getNativeAdsId(context))
        builder.forNativeAd { nativeAd: NativeAd ->
            mNativeAds.add(nativeAd)
            if (!adLoader!!.isLoading) {
                nativeAdsLiveData.value = mNativeAds
            }
        }

        adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Log.e("adError", loadAdError.message)
                retryCount++
                if (adLoader!!.isLoading && retryCount <= 3) {
                    adLoader!!.loadAds(AdRequest.Builder().build(), 3)
                    return
                }
                loadNativeAds(context)
            }
        }).build()

        adLoader!!.loadAds(AdRequest.Builder().build(), 3)
    }

    private fun loadNativeAds(context: Context) {
        // With no Yandex block id configured, no Yandex ads are requested.
        if (Ads.getNativeBlockAdsId(context).isEmpty()) return

        nativeAdLoader = NativeBulkAdLoader(context)
        nativeAdLoader!!.setNativeBulkAdLoadListener(this)
        val configuration = NativeAdRequestConfiguration.Builder(Ads.getNativeBlockAdsId(context))
            .setShouldLoadImagesAutomatically(true)
            .build()
        nativeAdLoader?.loadAds(configuration, 3)
    }

    override fun onAdsLoaded(nativeAds: List<YNativeAd>) {
        mAds.clear()
        mAds.addAll(nativeAds)
        nativeLiveData.value = mAds
    }

    override fun onAdsFailedToLoad(adRequestError: AdRequestError) {
        Log.e("onAdFailedToLoad", adRequestError.description)
    }
}
