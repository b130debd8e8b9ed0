/*
 * Builds one shared OkHttp client and the Retrofit ApiService on top of it. The client's
 * interceptor rewrites and signs every request, and ImagesGlideModule reuses the same client for
 * images.
 */
package kz.ab.exchangerateuniversal.network

import kz.ab.exchangerateuniversal.utils.Constant
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object Apifactory {
    /**
     * Every request carries the API's Authorization header. With the system property rates.api.base
     * (e.g. http://127.0.0.1:8089) every request goes to that base, path and query kept.
     */
    val client: OkHttpClient = OkHttpClient.Builder().apply {
        addInterceptor { chain ->
            val base = System.getProperty("rates.api.base")?.toHttpUrlOrNull()
            val url = chain.request().url.let { url ->
                base?.let { url.newBuilder().scheme(it.scheme).host(it.host).port(it.port).build() } ?: url
            }
            // header replaces any Authorization header already on the request rather than adding a
            // second one.
            chain.proceed(
                chain.request().newBuilder().url(url).header("Authorization", Constant.getAuthToken()).build()
            )
        }
    }.build()

    val api: ApiService = Retrofit.Builder()
        .baseUrl("https://www.rates-api.example/")
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}
