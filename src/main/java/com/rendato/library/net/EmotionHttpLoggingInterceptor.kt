/*
 * Logs each HTTP call through LogUtils under one tag. Before sending, it logs the request line,
 * the headers with the secret header masked, and the body. After the reply, it logs the status,
 * elapsed time, headers and up to 1 MiB of the response body. If proceeding throws, it logs the
 * failure instead. A body that cannot be read never breaks the call; the read error becomes the
 * logged text.
 */
package com.rendato.library.net

import com.blankj.utilcode.util.LogUtils
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

/**
 * RendaToSDK 专用 HTTP 日志拦截器。
 *
 * SDK 暂不对外提供日志开关，日志统一通过 LogUtils 根据应用自身配置输出。
 */
class EmotionHttpLoggingInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val startTime = System.currentTimeMillis()

        logRequest(request)

        return try {
            val response = chain.proceed(request)
            logResponse(response, System.currentTimeMillis() - startTime)
            response
        } catch (t: Throwable) {
            logError("HTTP FAILED ${request.method} ${request.url}", t)
            // The error is rethrown after logging so the caller still sees it; no response is
            // logged in this case.
            throw t
        }
    }

    private fun logRequest(request: Request) {
        logDebug("--> ${request.method} ${request.url}")
        // 密钥请求头不写入日志
        val headers = request.headers.newBuilder().apply {
            // This changes only the copied Headers used for logging, so the request sent on keeps
            // the real value; the mask is applied only when the header is present.
            if (request.header(SECRET_HEADER) != null) set(SECRET_HEADER, "***")
        }.build()
        logDebug("Request headers:\n$headers")
        logDebug("Request body: ${bodyString(request.body).ifBlank { EMPTY_BODY }}")
    }

    private fun logResponse(response: Response, durationMs: Long) {
        val responseBody = runCatching {
            // peekBody copies at most MAX_LOG_BODY_BYTES without consuming the body, so the caller
            // can still read the full response; longer bodies are logged cut short.
            response.peekBody(MAX_LOG_BODY_BYTES).string()
        }.getOrElse { throwable ->
            "Failed to read response body: ${throwable.message}"
        }

        logDebug(
            "<-- ${response.code} ${response.message} ${response.request.method} " +
                "${response.request.url} (${durationMs}ms)"
        )
        logDebug("Response headers:\n${response.headers}")
        logDebug("Response body: ${responseBody.ifBlank { EMPTY_BODY }}")
    }

    private fun logDebug(message: String) {
        LogUtils.dTag(TAG, message)
    }

    private fun logError(message: String, throwable: Throwable) {
        LogUtils.eTag(TAG, message, throwable)
    }

    private fun bodyString(body: RequestBody?): String {
        if (body == null) return ""
        return runCatching {
            val buffer = Buffer()
            // The whole request body is written into memory with no size cap, unlike the response
            // side.
            body.writeTo(buffer)
            buffer.readUtf8()
        }.getOrElse { throwable ->
            "Failed to read request body: ${throwable.message}"
        }
    }

    companion object {
        private const val TAG = "RendaToHttp"
        private const val EMPTY_BODY = "<empty>"
        /**
         * The cap on logged response bytes is 1 MiB.
         */
        private const val MAX_LOG_BODY_BYTES = 1024L * 1024L
        private const val SECRET_HEADER = "x-appSecret"
    }
}
