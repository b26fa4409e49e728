/*
 * Signs each request. It reads both keys anew, joins the sorted query pairs, the raw body, the app
 * id, nonce and timestamp, and the secret. It hashes that string with sha256Lower and sends the
 * request with these values as headers.
 */
package com.rendato.library.net

import com.blankj.utilcode.util.LogUtils
import com.rendato.library.util.sha256Lower
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import java.security.SecureRandom

/**
 * 签名鉴权拦截器：自动为请求添加签名参数。
 */
class EmotionSignInterceptor(
    private val accessKeyProvider: () -> String,
    private val secretKeyProvider: () -> String
) : Interceptor {

    private val random = SecureRandom()

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // The providers are called on every request, so changed keys apply without rebuilding the
        // client.
        val accessKey = accessKeyProvider()
        val secretKey = secretKeyProvider()

        val timestamp = System.currentTimeMillis().toString()
        // The nonce is the digits after "0." of a random double; for example, 0.4821 gives "4821".
        val nonce = (random.nextDouble()).toString().substring(2)
        val queryParams = querySignString(originalRequest.url)
        val body = bodyString(originalRequest.body)
        // The server must build the same string, with no separator between parts. For example,
        // query a=1, an empty body, id K, nonce 7, time 100 and secret S give
        // "a=1x-appid=K&x-nonce=7&x-timestamp=100S".
        val signContent =
            queryParams + body + "x-appid=$accessKey&x-nonce=$nonce&x-timestamp=$timestamp" + secretKey

        // 日志中不输出密钥
        LogUtils.dTag("EmotionSignInterceptor", " intercept signContent: ${signContent.removeSuffix(secretKey)}")

        val sign = sha256Lower(signContent)

        val newRequest = originalRequest.newBuilder()
            .header("x-appid", accessKey)
            .header("x-appSecret", secretKey)
            .header("x-timestamp", timestamp)
            .header("x-nonce", nonce)
            .header("x-sign", sign)
            .header("Content-Type", "application/json")
            .build()

        return chain.proceed(newRequest)
    }

    private fun querySignString(url: HttpUrl): String {
        return url.queryParameterNames
            .sorted()
            .joinToString(separator = "&") { name ->
                val key = name.lowercase()
                // Names are sorted before they are lowercased. Only the first value of a repeated
                // name is signed, and values are taken in decoded form.
                val firstValue = url.queryParameterValues(name).firstOrNull().orEmpty()
                "$key=$firstValue"
            }
    }

    /**
     * Unlike the logging copy, a read failure here propagates and fails the call.
     */
    private fun bodyString(body: RequestBody?): String {
        if (body == null) return ""
        val buffer = Buffer()
        body.writeTo(buffer)
        return buffer.readUtf8()
    }
}
