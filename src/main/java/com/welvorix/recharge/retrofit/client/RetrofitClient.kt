/*
 * Provides one process-wide RetrofitClient whose api is an ApiService backed by Retrofit with
 * String, Gson and RxJava2 support. getInstance creates it lazily under a class lock. The
 * constructor builds two Retrofit objects from one builder; they differ only in their OkHttp
 * client, the second lacking the logging interceptor. api is created from the first.
 */
package com.welvorix.recharge.retrofit.client

import com.welvorix.recharge.retrofit.api.ApiService
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 *
 * Retrofit+RxJava 简单封装
 */
class RetrofitClient private constructor() {
    val api: ApiService

    init {
        // Scalars is registered before Gson, so String bodies are converted by it and not handed
        // to Gson.
        val builder = Retrofit.Builder()
            .baseUrl("https://www.service.example/")
            .addConverterFactory(ScalarsConverterFactory.create())//支持String类型
            .addConverterFactory(GsonConverterFactory.create())//支持实体类
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//支持RxJava

        // client replaces the client on the shared builder, so each build uses the client set just
        // before it.
        retrofit = builder.client(buildClient()).build()
        unsafeRetrofit = builder.client(buildUnsafeClient()).build()
        api = createApi(ApiService::class.java)
    }

    private fun <T : Any> createApi(cls: Class<T>): T {
        return retrofit!!.create(cls)
    }

    companion object {

        private var retrofit: Retrofit? = null
        private var unsafeRetrofit: Retrofit? = null

        private var instance: RetrofitClient? = null

        fun getInstance(): RetrofitClient {
            if (instance == null) {
                synchronized(RetrofitClient::class.java) {
                    if (instance == null) instance = RetrofitClient()
                }
            }
            return instance!!
        }

        private fun buildClient(): OkHttpClient {
            val logging = HttpLoggingInterceptor()
            // HeaderInterceptor is added before logging, so the logger sees the request with the
            // added headers.
            return OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(HeaderInterceptor())
                .addInterceptor(logging)
                .build()
        }

        private fun buildUnsafeClient(): OkHttpClient {
            val builder = OkHttpClient.Builder()

            builder.readTimeout(20, TimeUnit.SECONDS)
            builder.connectTimeout(15, TimeUnit.SECONDS)
            builder.addInterceptor(HeaderInterceptor())
            return builder.build()

        }
    }

}
