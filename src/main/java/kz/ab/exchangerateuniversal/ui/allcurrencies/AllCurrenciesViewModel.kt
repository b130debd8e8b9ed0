/*
 * Loads the all-currencies screen's data: current rates, a day's archive rates, one currency's
 * archive points and the currency symbols, each into its own LiveData. Each loader runs its
 * request on Dispatchers.IO inside viewModelScope, keeps the last good result in a private field
 * and posts that field. A failed request therefore reposts what was already there.
 */
package kz.ab.exchangerateuniversal.ui.allcurrencies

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

class AllCurrenciesViewModel : ViewModel() {
    val repository = ExchangeRateRepository(Apifactory.api)
    var ratesLiveData = MutableLiveData<MutableList<ExchangerateModel>>()
    var ratesArchiveLiveData = MutableLiveData<MutableList<ExchangerateModel>>()
    var archiveLiveData = MutableLiveData<MutableList<ExchangerateModel>>()
    var symbolsLiveData: MutableLiveData<ResponseBody> = MutableLiveData()
    var nativeAdsLiveData = MutableLiveData<List<NativeAd>>()
    /**
     * Starts empty, so a failure before any success posts an empty list rather than nothing.
     */
    private var rates: MutableList<ExchangerateModel> = ArrayList()
    private var ratesArchive: MutableList<ExchangerateModel> = ArrayList()
    private var archive: MutableList<ExchangerateModel> = ArrayList()
    /**
     * Null until a symbols request succeeds, so a first failure posts null to symbolsLiveData.
     */
    private var symbols: ResponseBody? = null

    fun getRates(url: String) {
        viewModelScope.launch {
            // If getRates is called twice before the first request returns, both coroutines run,
            // and the one that finishes last sets rates.
            rates = withContext(Dispatchers.IO) { loadOr(rates) { repository.getRates(url) } }
            ratesLiveData.postValue(rates)
        }
    }

    fun getUnifiedArchiveRates(url: String) {
        viewModelScope.launch {
            ratesArchive = withContext(Dispatchers.IO) { loadOr(ratesArchive) { repository.getRates(url) } }
            ratesArchiveLiveData.postValue(ratesArchive)
        }
    }

    /** One currency's archive points (value, time) from archive.php. */
    fun getNBArchiveRates(url: String) {
        viewModelScope.launch {
            archive = withContext(Dispatchers.IO) { loadOr(archive) { repository.getRates(url) } }
            archiveLiveData.postValue(archive)
        }
    }

    fun getSymbols(url: String) {
        viewModelScope.launch {
            symbols = withContext(Dispatchers.IO) { loadOr(symbols) { repository.getCurrency(url) } }
            symbolsLiveData.postValue(symbols)
        }
    }

    fun loadNative(context: Context) {
        // Asks for four native ads; the callback replaces the whole list in nativeAdsLiveData.
        loadNativeAds(context, 4, { nativeAdsLiveData.value = it })
    }
}
