/*
 * Fetches everything the home screen shows and posts each part to its own LiveData. getRates loads
 * symbols, the country's rates, interbank rates, exchangers, crypto, stocks and resources in one
 * IO block and posts them. It then runs buildMainList on the same fields and requests ads. Each
 * private field holds the last loaded value and is loadOr's fallback, so a failed request posts
 * the previous data again.
 */
package kz.ab.exchangerateuniversal.ui.home

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.ads.nativead.NativeAd
import com.google.gson.Gson
import com.yandex.mobile.ads.nativeads.NativeAd as YNativeAd
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.model.CryptoModel
import kz.ab.exchangerateuniversal.model.ExchangerateIBModel
import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.model.ExchangersModel
import kz.ab.exchangerateuniversal.model.ResourcesModel
import kz.ab.exchangerateuniversal.model.StocksModel
import kz.ab.exchangerateuniversal.network.Apifactory
import kz.ab.exchangerateuniversal.network.ExchangeRateRepository
import kz.ab.exchangerateuniversal.network.loadOr
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB
import kz.ab.exchangerateuniversal.utils.loadNativeAds
import kz.ab.exchangerateuniversal.utils.loadYandexNativeAds
import okhttp3.ResponseBody

class HomeViewModel : ViewModel() {
    val repository = ExchangeRateRepository(Apifactory.api)
    var ratesLiveData = MutableLiveData<MutableList<ExchangerateModel>>()
    var ratesIBLiveData = MutableLiveData<MutableList<ExchangerateIBModel>>()
    var exchangersLiveData = MutableLiveData<MutableList<ExchangersModel>>()
    var cryptoLiveData = MutableLiveData<MutableList<CryptoModel>>()
    var stocksLiveData = MutableLiveData<MutableList<StocksModel>>()
    var resourcesLiveData = MutableLiveData<MutableList<ResourcesModel>>()
    /**
     * The favourites list from buildMainList: group titles and items only; no ads are put in here.
     */
    var mainListWithAds = MutableLiveData<MutableList<Any>>()
    /**
     * Size of the rates part of mainListWithAds, its title included.
     */
    var ratesSizeLiveData = MutableLiveData<Int>()
    var countriesLiveData = MutableLiveData<List<String>>()
    var symbolsLiveData: MutableLiveData<ResponseBody> = MutableLiveData()
    var ratesArchiveLiveData = MutableLiveData<MutableList<ExchangerateModel>>()
    var exchangersMainLiveData = MutableLiveData<MutableList<ExchangersModel>>()
    var nativeAdsLiveData = MutableLiveData<List<NativeAd>>()
    var nativeAdsYandexLiveData = MutableLiveData<List<YNativeAd>>()

    private var rates: MutableList<ExchangerateModel> = ArrayList()
    private var ratesIB: MutableList<ExchangerateIBModel> = ArrayList()
    private var exchangers: MutableList<ExchangersModel> = ArrayList()
    private var crypto: MutableList<CryptoModel> = ArrayList()
    private var stocks: MutableList<StocksModel> = ArrayList()
    private var resources: MutableList<ResourcesModel> = ArrayList()
    private var symbols: ResponseBody? = null
    private var countries: List<String> = ArrayList()
    private var archive: MutableList<ExchangerateModel> = ArrayList()
    private var mainExchangers: MutableList<ExchangersModel> = ArrayList()
    /**
     * The country whose interbank and exchanger lists are held in ratesIB and exchangers.
     */
    private var ratesCountry = ""

    /**
     * Loads the symbols, the country's rates from [url] and, for the stored country, interbank,
     * exchangers, crypto, stocks and resources, then the home list of favourites. The last good
     * rates are kept in the file [filename] under filesDir and shown when the request fails (none
     * without that file); a failed interbank or exchangers request keeps only the same country's.
     */
    fun getRates(url: String, filename: String, activity: Context) {
        // Read on every call, so a newly stored country takes effect on the next load.
        val country = TinyDB(activity).getString(Constant.CURRENT_COUNTRY)
        val cache = File(activity.filesDir, filename)
        viewModelScope.launch {
            // A new country clears the interbank and exchanger fallbacks. For example, after
            // loading country A, a call for B whose exchangers request fails posts an empty list
            // instead of A's list. Rates are not cleared here, because their fallback is the cache
            // file.
            if (country != ratesCountry) {
                ratesIB = ArrayList()
                exchangers = ArrayList()
                ratesCountry = country
            }
            // All requests run one after another on the IO dispatcher. Nothing is posted until the
            // block ends, so observers get results from the same call.
            withContext(Dispatchers.IO) {
                symbols = loadOr(symbols) { repository.getCurrency(Constant.SYMBOLS_URL) }
                try {
                    rates = repository.getRates(url)
                    // The file is overwritten only after a successful request.
                    cache.writeText(Gson().toJson(rates))
                } catch (e: Exception) {
                    e.printStackTrace()
                    rates = if (cache.exists()) {
                        Gson().fromJson(cache.readText(), Array<ExchangerateModel>::class.java).toMutableList()
                    } else ArrayList()
                }
                // Interbank and exchangers come from per-country files: IB_URL or EXCHANGERS_URL,
                // then the country, then ".json". Crypto, stocks and resources do not depend on
                // the country.
                ratesIB = loadOr(ratesIB) { repository.getRatesIB(Constant.IB_URL + country + ".json") }
                exchangers = loadOr(exchangers) { repository.getExchangers(Constant.EXCHANGERS_URL + country + ".json") }
                crypto = loadOr(crypto) { repository.getCrypto(Constant.CRYPTO_URL) }
                stocks = loadOr(stocks) { repository.getStocks(Constant.STOCKS_URL) }
                resources = loadOr(resources) { repository.getResources(Constant.RESOURCES_URL) }
            }
            // Posted from the coroutine after the IO block, in this order.
            symbolsLiveData.postValue(symbols)
            ratesLiveData.postValue(rates)
            ratesIBLiveData.postValue(ratesIB)
            exchangersLiveData.postValue(exchangers)
            cryptoLiveData.postValue(crypto)
            stocksLiveData.postValue(stocks)
            resourcesLiveData.postValue(resources)
            // Runs after the block above has set every field, so the favourites match the lists
            // just posted.
            buildMainList(activity, country)
            // Ads load only when the context is MainActivity with rewardedOn true; any other
            // context gets none.
            if ((activity as? MainActivity)?.rewardedOn == true) {
                // Requests one Google ad into nativeAdsLiveData. The second lambda, loadNativeAds'
                // other callback, loads one Yandex ad into nativeAdsYandexLiveData.
                loadNativeAds(activity, 1, { nativeAdsLiveData.value = it }, { loadYandexNativeAds(activity, 1) { nativeAdsYandexLiveData.value = it } })
            }
        }
    }

    /**
     * The country's favourites by group, each group's title first (groups without favourites are
     * left out). Favourite keys: rate code, "IB_" + interbank code, exchanger name, crypto, stock
     * and resource code.
     */
    private fun buildMainList(context: Context, country: String) {
        val saved = Constant.getSavedCurrencies(context, country)
        val list: MutableList<Any> = ArrayList()
        fun addGroup(title: Int, items: List<Any>) {
            if (items.isEmpty()) return
            list.add(context.getString(title))
            list.addAll(items)
        }
        addGroup(R.string.s_exchange_rates, rates.filter { saved.contains(it.code) })
        // Taken right after the rates group. Saved USD and EUR, both in rates, give [title, USD,
        // EUR] and ratesSize 3; with no starred rates it is 0.
        val ratesSize = list.size
        // The "IB_" prefix keeps an interbank favourite apart from a rate with the same code:
        // "USD" stars the rate and "IB_USD" stars the interbank entry.
        addGroup(R.string.s_interbank, ratesIB.filter { saved.contains("IB_" + it.code) })
        // An exchanger is listed only when it also has at least one currency.
        addGroup(R.string.s_exchangers, exchangers.filter { saved.contains(it.name) && !it.currency.isNullOrEmpty() })
        addGroup(R.string.s_cryptocurrency, crypto.filter { saved.contains(it.code) })
        addGroup(R.string.stocks, stocks.filter { saved.contains(it.code) })
        addGroup(R.string.s_resources, resources.filter { saved.contains(it.code) })
        ratesSizeLiveData.postValue(ratesSize)
        mainListWithAds.postValue(list)
    }

    fun getCountries(url: String) {
        viewModelScope.launch {
            countries = withContext(Dispatchers.IO) { loadOr(countries) { repository.getCountries(url) } }
            countriesLiveData.postValue(countries)
        }
    }

    fun getSymbols(url: String) {
        viewModelScope.launch {
            // Shares the symbols field with getRates, so either call updates the other's fallback.
            symbols = withContext(Dispatchers.IO) { loadOr(symbols) { repository.getCurrency(url) } }
            symbolsLiveData.postValue(symbols)
        }
    }

    fun getUnifiedArchiveRates(url: String) {
        viewModelScope.launch {
            // Kept apart from rates, so loading an archive changes neither the home rates nor
            // their cache file.
            archive = withContext(Dispatchers.IO) { loadOr(archive) { repository.getRates(url) } }
            ratesArchiveLiveData.postValue(archive)
        }
    }

    fun getMainExchangers(url: String) {
        viewModelScope.launch {
            // Kept apart from exchangers and, unlike the list getRates loads, never cleared on a
            // country change.
            mainExchangers = withContext(Dispatchers.IO) { loadOr(mainExchangers) { repository.getExchangers(url) } }
            exchangersMainLiveData.postValue(mainExchangers)
        }
    }
}
