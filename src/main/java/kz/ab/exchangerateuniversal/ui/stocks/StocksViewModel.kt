/*
 * Loads the stocks list and native ad batches for the stocks screen and hands both to observers
 * through LiveData. getStocks runs the request on the IO dispatcher inside viewModelScope, so
 * clearing the ViewModel cancels it, then posts the list. loadNative asks for Google ads and asks
 * for Yandex ones only after a Google failure; each kind lands in its own LiveData.
 */
package kz.ab.exchangerateuniversal.ui.stocks

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.ads.nativead.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAd as YNativeAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.ab.exchangerateuniversal.model.StocksModel
import kz.ab.exchangerateuniversal.network.Apifactory
import kz.ab.exchangerateuniversal.network.ExchangeRateRepository
import kz.ab.exchangerateuniversal.utils.loadNativeAds
import kz.ab.exchangerateuniversal.utils.loadYandexNativeAds

class StocksViewModel : ViewModel() {
    val repository = ExchangeRateRepository(Apifactory.api)
    var stocksLiveData = MutableLiveData<MutableList<StocksModel>>()
    /**
     * Last loaded list. It is kept between calls so a failed request posts it again, and it starts
     * empty, so a first failure posts an empty list.
     */
    var stocks: MutableList<StocksModel> = ArrayList()
    var nativeAdsLiveData = MutableLiveData<List<NativeAd>>()
    var nativeLiveData: MutableLiveData<List<YNativeAd>> = MutableLiveData()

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

    /** Google native ads first; when they fail, Yandex ones. */
    fun loadNative(context: Context) {
        // Each network is asked for up to three ads. Both callbacks set value instead of posting
        // it, which is allowed only when they run on the main thread.
        loadNativeAds(context, 3, { nativeAdsLiveData.value = it }) {
            loadYandexNativeAds(context, 3) { nativeLiveData.value = it }
        }
    }
}
