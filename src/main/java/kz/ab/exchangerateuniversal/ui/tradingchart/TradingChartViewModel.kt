package kz.ab.exchangerateuniversal.ui.tradingchart

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.ab.exchangerateuniversal.network.Apifactory
import kz.ab.exchangerateuniversal.network.ExchangeRateRepository
import okhttp3.ResponseBody

class TradingChartViewModel : ViewModel() {
    val repository = ExchangeRateRepository(Apifactory.api)
    var urlLiveData: MutableLiveData<ResponseBody> = MutableLiveData()
    var pairsLiveData: MutableLiveData<ResponseBody> = MutableLiveData()
    private var chartUrl: ResponseBody? = null
    private var pairs: ResponseBody? = null

    /** {"url": "..."}: the chart page the symbol, locale and theme are appended to. */
    fun getTradingChartUrl(url: String) {
        viewModelScope.launch {
            try {
                chartUrl = withContext(Dispatchers.IO) { repository.getTradingChart(url) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            urlLiveData.postValue(chartUrl)
        }
    }

    /** The country's pair codes, a JSON array of strings. */
    fun getTradingChartPairs(url: String) {
        viewModelScope.launch {
            try {
                pairs = withContext(Dispatchers.IO) { repository.getTradingChart(url) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            pairsLiveData.postValue(pairs)
        }
    }
}
