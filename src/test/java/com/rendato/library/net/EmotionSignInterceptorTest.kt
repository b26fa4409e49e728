/*
 * Checks the x-sign that EmotionSignInterceptor adds. A second interceptor placed after it
 * captures the signed request and returns a canned 200 without touching the network. The expected
 * value is recomputed with FakeMoodServer.sha256.
 */
package com.rendato.library.net

import com.rendato.library.FakeMoodServer.Companion.sha256
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EmotionSignInterceptorTest {

    @Test
    fun signCoversSortedQueryThenBodyThenHeadersThenSecret() {
        var sent: Request? = null
        val client = OkHttpClient.Builder()
            .addInterceptor(EmotionSignInterceptor({ "ak" }, { "sk" }))
            .addInterceptor { chain ->
                sent = chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body("{}".toResponseBody()).build()
            }
            .build()
        client.newCall(
            Request.Builder().url("http://mood.example/x?b=2&Bz=1&a=%20x&b=3")
                .post("""{"k":1}""".toRequestBody("application/json".toMediaType())).build()
        ).execute()

        val request = sent!!
        // Nonce and timestamp change per request, so they are read back from the sent headers.
        val headers = "x-appid=ak&x-nonce=${request.header("x-nonce")}&x-timestamp=${request.header("x-timestamp")}"
        // Names sort before lowercasing ("Bz" ahead of "a"), the first value of a name wins.
        assertEquals(sha256("bz=1&a= x&b=2" + """{"k":1}""" + headers + "sk"), request.header("x-sign"))
        // The secret is also sent as its own header.
        assertEquals("sk", request.header("x-appSecret"))
    }
}
