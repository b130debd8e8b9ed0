/*
 * Declares Retrofit GET calls whose @Url argument replaces the base URL. Gson turns the JSON
 * arrays into model lists and the coin history object into CryptoHistoryModel. Each call returns
 * Response, so ExchangeRateRepository can check for success before it reads the body.
 */
package kz.ab.exchangerateuniversal.network

import kz.ab.exchangerateuniversal.model.CryptoModel
import kz.ab.exchangerateuniversal.model.ExchangerateIBModel
import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.model.ExchangersModel
import kz.ab.exchangerateuniversal.model.ResourcesModel
import kz.ab.exchangerateuniversal.model.StocksModel
import kz.ab.exchangerateuniversal.model.cryptohistory.CryptoHistoryModel
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/** Every method takes a whole URL. */
interface ApiService {
    /** National-bank rates, a day's archive and archive.php's points: a list of rates. */
    @GET
    suspend fun getRates(@Url url: String): Response<MutableList<ExchangerateModel>>

    /**
     * Same list shape as getRates, but with ExchangerateIBModel, which has no amount or time.
     */
    @GET
    suspend fun getRatesIB(@Url url: String): Response<MutableList<ExchangerateIBModel>>

    @GET
    suspend fun getExchangers(@Url url: String): Response<MutableList<ExchangersModel>>

    @GET
    suspend fun getCrypto(@Url url: String): Response<MutableList<CryptoModel>>

    @GET
    suspend fun getStocks(@Url url: String): Response<MutableList<StocksModel>>

    @GET
    suspend fun getResources(@Url url: String): Response<MutableList<ResourcesModel>>

    /**
     * Countries arrive as a plain JSON array of strings.
     */
    @GET
    suspend fun getCountries(@Url url: String): Response<MutableList<String>>

    /**
     * A single object, not a list; its Data array holds the points.
     */
    @GET
    suspend fun getCryptoHistory(@Url url: String): Response<CryptoHistoryModel>

    /** Currency symbols, a JSON object that Constant.parseSymbols reads. */
    @GET
    suspend fun getCurrency(@Url url: String): Response<ResponseBody>

    /** The trading chart's {"url": ...} and its list of pairs. */
    @GET
    suspend fun getTradingChart(@Url url: String): Response<ResponseBody>
}
