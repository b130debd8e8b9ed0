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
    private val client: OkHttpClient = OkHttpClient.Builder().apply {
        addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", Constant.getAuthToken()).build())
        }
        System.getProperty("rates.api.base")?.toHttpUrlOrNull()?.let { base ->
            addInterceptor { chain ->
                val url = chain.request().url.newBuilder()
                    .scheme(base.scheme).host(base.host).port(base.port).build()
                chain.proceed(chain.request().newBuilder().url(url).build())
            }
        }
    }.build()

    val api: ApiService = Retrofit.Builder()
        .baseUrl("https://www.rates-api.example/")
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}
