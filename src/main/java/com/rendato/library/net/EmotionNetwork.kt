/*
 * Builds the EmotionApiService client. The base URL gets a trailing slash, each request passes the
 * signing interceptor and then the logging one, and Gson parses the reply.
 */
package com.rendato.library.net

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 人类情绪 SDK Retrofit 工厂。
 *
 * 接入方不直接创建 Retrofit，仅传入 baseUrl 和 AK/SK 即可调用业务接口。
 */
object EmotionNetwork {
    //创建签名和 HTTP 日志拦截器。至于openapi业务api文档，只需要看EmotionApiService。
    fun api(baseUrl: String, accessKeyProvider: () -> String, secretKeyProvider: () -> String): EmotionApiService {
        // Retrofit requires the base URL to end in a slash; for example, "api" becomes "api/" and
        // "api/" is kept as is.
        val safeBase = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
        // Logging is added after signing, so it sees the signed headers; this is why the logging
        // interceptor masks x-appSecret.
        val client = OkHttpClient.Builder()
            .addInterceptor(EmotionSignInterceptor(accessKeyProvider, secretKeyProvider))
            .addInterceptor(EmotionHttpLoggingInterceptor())
            .build()
        return Retrofit.Builder()
            .baseUrl(safeBase)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(EmotionApiService::class.java)
    }
}
