/*
 * Loads the archive screen's data: the country's rates for a chosen date, the currency symbols and
 * native ads, each into LiveData. Requests run on Dispatchers.IO inside viewModelScope.
 */
package kz.ab.exchangerateuniversal.ui.archive

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.network.Apifactory
import kz.ab.exchangerateuniversal.network.ExchangeRateRepository
import kz.ab.exchangerateuniversal.network.loadOr
import kz.ab.exchangerateuniversal.utils.loadNativeAds
import okhttp3.ResponseBody

class ArchiveViewModel : ViewModel() {
    val repository = ExchangeRateRepository(Apifactory.api)
    var ratesLiveData = MutableLiveData<MutableList<ExchangerateModel>>()
    var symbolsLiveData: MutableLiveData<ResponseBody> = MutableLiveData()
    var nativeAdsLiveData = MutableLiveData<List<NativeAd>>()
    private var rates: MutableList<ExchangerateModel> = ArrayList()
    private var symbols: ResponseBody? = null
    /**
     * The URL of the last rates request; the next request compares against it to decide what a
     * failure falls back to.
     */
    private var ratesUrl = ""

    /** The country's rates on one date (archive/CC/dd.MM.yyyy.json); a failed request keeps them only for the same date. */
    fun getUnifiedArchiveRates(url: String) {
        viewModelScope.launch {
            // For example, rates for one date are shown, then a request for another date fails:
            // last is a new empty list, so the screen empties instead of showing the first date's
            // rates.
            val last = if (url == ratesUrl) rates else ArrayList()
            ratesUrl = url
            rates = withContext(Dispatchers.IO) { loadOr(last) { repository.getRates(url) } }
            ratesLiveData.postValue(rates)
        }
    }

    fun getSymbols(url: String) {
        viewModelScope.launch {
            // symbols keeps the last good body whatever the URL; a failure before any success
            // posts null.
            symbols = withContext(Dispatchers.IO) { loadOr(symbols) { repository.getCurrency(url) } }
            symbolsLiveData.postValue(symbols)
        }
    }

    fun loadNative(context: Context) {
        loadNativeAds(context, 4, { nativeAdsLiveData.value = it })
    }
}
