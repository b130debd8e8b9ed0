/*
 * Unwraps ApiService answers for the view models: each call runs the request, checks it and
 * returns the body. The two raw-body calls first read the whole text so it can be read again.
 * loadOr turns any failure into the caller's previous value.
 */
package kz.ab.exchangerateuniversal.network

import okhttp3.ResponseBody
import okio.Buffer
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

    suspend fun getCurrency(url: String) = api.getCurrency(url).result().replayable()

    suspend fun getTradingChart(url: String) = api.getTradingChart(url).result().replayable()

    /**
     * A successful answer with a null body, such as an empty 204, also throws, because the elvis
     * falls through to the throw.
     */
    private fun <T> Response<T>.result(): T = body().takeIf { isSuccessful } ?: throw HttpException(this)

    /**
     * The view models keep a body in LiveData, which hands the same body to every observer and
     * again after a failed request; this one gives its whole text on every read.
     */
    private fun ResponseBody.replayable(): ResponseBody {
        // string reads the body to the end and closes it, so the network stream is consumed only
        // here.
        val text = string()
        return object : ResponseBody() {
            override fun contentType() = this@replayable.contentType()
            override fun contentLength() = -1L
            // A fresh Buffer on every call means each reader starts at the beginning of the text.
            override fun source() = Buffer().writeUtf8(text)
        }
    }
}

/** [request]'s answer, or [last] when the request fails (the error is printed): screens keep what they had. */
suspend fun <T> loadOr(last: T, request: suspend () -> T): T = try {
    request()
} catch (e: Exception) {
    // Any Exception, HTTP or IO, ends here; only its stack trace is printed before last is
    // returned.
    e.printStackTrace()
    last
}
