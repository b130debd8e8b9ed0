package kz.ab.exchangerateuniversal.network

import retrofit2.HttpException
import retrofit2.Response

/** The bodies of ApiService's answers; an unsuccessful answer throws HttpException. */
class ExchangeRateRepository(private val api: ApiService) {
    suspend fun getRates(url: String) = api.getRates(url).result()

    suspend fun getRatesIB(url: String) = api.getRatesIB(url).result()

    suspend fun getExchangers(url: String) = api.getExchangers(url).result()

    suspend fun getCrypto(url: String) = api.getCrypto(url).result()

    suspend fun getStocks(url: String) = api.getStocks(url).result()

    suspend fun getResources(url: String) = api.getResources(url).result()

    suspend fun getCountries(url: String) = api.getCountries(url).result()

    suspend fun getCryptoHistory(url: String) = api.getCryptoHistory(url).result()

    suspend fun getCurrency(url: String) = api.getCurrency(url).result()

    suspend fun getTradingChart(url: String) = api.getTradingChart(url).result()

    private fun <T> Response<T>.result(): T = body().takeIf { isSuccessful } ?: throw HttpException(this)
}
