/*
 * Lazily creates a single DomainApi backed by Retrofit, with kotlinx JSON conversion and an OkHttp
 * client. The first read of domainApis creates retrofit, which in turn creates client. The
 * interceptors are added in list order, and the call, read and write timeouts are each one minute.
 * Relative endpoint paths resolve against the fixed base URL.
 */
package com.app.game.api

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import api.DomainApi
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

internal class NetService(private val interceptors: List<Interceptor>) {
    @OptIn(ExperimentalSerializationApi::class)
    private val retrofit by lazy {
        val contentType = "application/json".toMediaType()
        Retrofit.Builder()
            .client(client)
            .baseUrl("https://demo/")
            .addConverterFactory(
                Json.asConverterFactory(contentType)
            )
            .build()
    }

    private val client by lazy {
        OkHttpClient.Builder()
            .apply {
                // One minute is 60000 ms, shared by all three timeouts.
                val timeoutMillis =
                    TimeUnit.MINUTES.toMillis(1)
                callTimeout(
                    timeoutMillis,
                    TimeUnit.MILLISECONDS
                )
                readTimeout(
                    timeoutMillis,
                    TimeUnit.MILLISECONDS
                )
                writeTimeout(
                    timeoutMillis,
                    TimeUnit.MILLISECONDS
                )
                // Network interceptors run once for each real network request, including redirect
                // follow-ups, and do not run for responses served from cache.
                for (interceptor in interceptors) {
                    addNetworkInterceptor(interceptor)
                }
            }.build()
    }

    val domainApis: DomainApi by lazy { retrofit.create(DomainApi::class.java) }
}
