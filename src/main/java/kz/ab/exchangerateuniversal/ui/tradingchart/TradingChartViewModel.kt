/*
 * Fetches two raw responses for the trading chart screen, the chart page address and the country's
 * pair codes, and keeps each as an unparsed ResponseBody. Each getter runs its request through
 * loadOr on the IO dispatcher and passes along the body it stored last time. It then stores what
 * loadOr returns and posts it to its own LiveData, so observers read and parse the body
 * themselves.
 */
package kz.ab.exchangerateuniversal.ui.tradingchart

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.ab.exchangerateuniversal.network.Apifactory
import kz.ab.exchangerateuniversal.network.ExchangeRateRepository
import kz.ab.exchangerateuniversal.network.loadOr
import okhttp3.ResponseBody

class TradingChartViewModel : ViewModel() {
    val repository = ExchangeRateRepository(Apifactory.api)
    var urlLiveData: MutableLiveData<ResponseBody> = MutableLiveData()
    var pairsLiveData: MutableLiveData<ResponseBody> = MutableLiveData()
    /**
     * These start as null, so the first call gives loadOr no earlier body. Each later call passes
     * the last stored body back in.
     */
    private var chartUrl: ResponseBody? = null
    private var pairs: ResponseBody? = null

    /** {"url": "..."}: the chart page the symbol, locale and theme are appended to. */
    fun getTradingChartUrl(url: String) {
        viewModelScope.launch {
            chartUrl = withContext(Dispatchers.IO) { loadOr(chartUrl) { repository.getTradingChart(url) } }
            urlLiveData.postValue(chartUrl)
        }
    }

    /** The country's pair codes, a JSON array of strings. */
    fun getTradingChartPairs(url: String) {
        viewModelScope.launch {
            pairs = withContext(Dispatchers.IO) { loadOr(pairs) { repository.getTradingChart(url) } }
            pairsLiveData.postValue(pairs)
        }
    }
}
