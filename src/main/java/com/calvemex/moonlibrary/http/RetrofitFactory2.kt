/*
 * Wraps an OkHttpClient so that every Retrofit call passes through one interceptor. It adds a
 * seconds-based Timestamp header and a Bearer token to each request. Outside the uploadFiles path,
 * it replaces a non-empty request body with AES-encrypted JSON. On a 200 response it decrypts the
 * data field of the HttpResult envelope and rebuilds the body. Before login (vvs-login paths), the
 * AES key and IV live in AESUtil's shared state, so encrypting a request must happen before
 * decrypting its response; afterwards, the key and IV come from MoonConst.moonLogin.secretKey.
 */
package com.calvemex.moonlibrary.http

import android.util.Base64
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.calvemex.adlibrary.http.HttpResult
import com.calvemex.moonlibrary.MoonConst
import com.calvemex.moonlibrary.extension.decodeToBase64ByteArray
import com.calvemex.moonlibrary.extension.encodeToBase64String
import com.calvemex.moonlibrary.secret.AESUtil
import com.calvemex.moonlibrary.secret.RSAUtils
import com.calvemex.moonlibrary.toJsonRequestBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import java.io.IOException
import java.lang.reflect.Type
import java.nio.charset.StandardCharsets
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The gson passed in is used for request bodies and response parsing; the Retrofit converter below
 * builds its own Gson.
 */
class RetrofitFactory2(okHttpClient: OkHttpClient, var gson: Gson) {
    private val headerInterceptor = object : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // Each routing choice is made by exact path-segment matches, not substrings.
            val request = chain.request()
            val paths: List<String> = request.url.pathSegments

            // Both branches send their response through decryptResp, so even uploads get their 200
            // responses unwrapped.
            return if (isNotSecrty(paths)) {   //不需要加密，只需加上header
                val response: Response = chain.proceed(addHeader(request))
                decryptResp(response, paths)
            } else {
                val response: Response = chain.proceed(encrypt(request, paths))
                decryptResp(response, paths)
            }
        }
    }

    /**
     * Paths holding both an "update" and an "apk" segment are left undecrypted by decryptResp.
     */
    private fun isOtherReq(paths: List<String>): Boolean {
        return paths.contains("update") && paths.contains("apk")
    }

    private fun addHeader(original: Request): Request {
        val originalHttpUrl: HttpUrl = original.url
        val url: HttpUrl = originalHttpUrl.newBuilder().build()
        // Timestamp is whole seconds since the epoch, so 12,345 ms becomes "12".
        val builder: Request.Builder = original.newBuilder()
            .addHeader("Timestamp", (System.currentTimeMillis() / 1000).toString())
            .addHeader("Authorization", "Bearer " + MoonConst.moonLogin?.token)
            .url(url)
        return builder.build()
    }

    /**
     * 使用本地秘钥
     */
    private fun isUseLocalAes(paths: List<String>): Boolean {
        return paths.contains("vvs-login")
    }

    private fun isNotSecrty(paths: List<String>): Boolean {
        return paths.contains("uploadFiles")
    }

    /**
     * Re-serialises the envelope. Decrypted data that parses as JSON is nested, so {"a":1} gives
     * {"code":…,"msg":…,"data":{"a":1}}. If parsing throws, the data is kept as a plain string
     * property.
     */
    private fun getJson2(result: HttpResult<String>): String {
        val jsonObj = JsonObject().also {
            it.addProperty("code", result.code)
            it.addProperty("msg", result.msg)

            if (result.data == null) {
                it.add("data", null)
            } else {
                try {
                    it.add("data", JsonParser().parse(result.data))
                } catch (e: Exception) {
                    it.addProperty("data", result.data)
                }
            }
        }
        return jsonObj.toString()
    }

    /**
     * Adds the same two headers as addHeader, then swaps the body for a ciphertext envelope when
     * there is one; requests without a body go out with only the headers added.
     */
    private fun encrypt(original: Request, paths: List<String>): Request {
        val originalHttpUrl: HttpUrl = original.url
        val url: HttpUrl = originalHttpUrl.newBuilder().build()

        val builder: Request.Builder = original.newBuilder()
            .addHeader("Timestamp", (System.currentTimeMillis() / 1000).toString())
            .addHeader("Authorization", "Bearer " + MoonConst.moonLogin?.token)
            .url(url)

        original.body?.let { requestBody ->
            if (isUseLocalAes(paths)) {
                // builder.post sets the method to POST whatever the original method was, in both
                // branches.
                builder.post(encryptBeforLogin(requestBody))
            } else {
                // Removing before adding leaves exactly one Authorization header, with the token
                // read at this moment.
                builder
                    .removeHeader("Authorization")
                    .addHeader("Authorization", "Bearer " + MoonConst.moonLogin?.token)
                builder.post(encryptBody(requestBody))
            }

        }
        return builder.build()
    }

    /**
     * Pre-login scheme: the body is AES-encrypted under AESUtil's current key and IV, and that key
     * and IV, as Base64 JSON, are RSA-encrypted with the embedded public key; both results go out
     * as {"data", "secret"}.
     */
    private fun encryptBeforLogin(requestBody: RequestBody): RequestBody {
        val buffer = Buffer()
        requestBody.writeTo(buffer)

        val sBody: String = buffer.readString(StandardCharsets.UTF_8)
        // An empty body is sent as is, without an envelope.
        if (sBody.isNullOrEmpty()) return requestBody

        // AESUtil is initialised only when its key or IV is missing; otherwise the existing pair
        // is reused, and decryptDataBeforLogin later depends on the same pair.
        if (AESUtil.currentKey == null || AESUtil.currentIV == null) {
            AESUtil.init(128)
        }


        val jsonSecretMap: Map<String, String> = HashMap<String, String>().also {
            it["key"] = AESUtil.currentKey!!.encodeToBase64String()
            it["iv"] = AESUtil.currentIV!!.encodeToBase64String()
        }

        val secretStr = gson.toJson(jsonSecretMap)
        val rsaSecretStr = RSAUtils.encryptDataByPublicKey(
            secretStr.toByteArray(),
            RSAUtils.keyStrToPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDkUUVos6AOwdpVy81vrMYm3qO8ylh78mXrh/lRnmRfkEQMxfiCuZAkvqeCuXpYh/YvkQghE0wWzEjH3smqMtOykSr9FoJaJSlL4yC1ToWF741pag0SwEijjike//kcP1ShufOql0p/55v6wEVlsmwOD+1BiVaH0YUvqcUahBAZOQIDAQAB")
        )
        Log.d("netlog", "rsaSecretStr=$rsaSecretStr")
        val dataStr = Base64.encodeToString(
            AESUtil.encrypt(sBody.toByteArray(), AESUtil.currentKey!!, AESUtil.currentIV!!),
            Base64.NO_WRAP
        )
        Log.d("netlog", "dataStr: $dataStr")
        val jsonMap: Map<String, String> = HashMap<String, String>().also {
            it["data"] = dataStr
            it["secret"] = rsaSecretStr
        }
        return jsonMap.toJsonRequestBody(gson)
    }

    /**
     * Post-login scheme: only {"data"} is sent, encrypted with the Base64-decoded key and IV from
     * the login's secretKey.
     */
    private fun encryptBody(requestBody: RequestBody): RequestBody {
        val secretKey = MoonConst.moonLogin?.secretKey
        // Without a complete secretKey the body goes out unencrypted.
        if (secretKey == null || secretKey.key == null || secretKey.iv == null) return requestBody

        val buffer = Buffer()
        requestBody.writeTo(buffer)

        val sBody: String = buffer.readString(StandardCharsets.UTF_8)
        if (sBody.isNullOrEmpty()) return requestBody

        val dataStr = Base64.encodeToString(
            AESUtil.encrypt(
                sBody.toByteArray(),
                MoonConst.moonLogin?.secretKey?.key!!.decodeToBase64ByteArray(),
                MoonConst.moonLogin?.secretKey?.iv!!.decodeToBase64ByteArray()
            ),
            Base64.NO_WRAP
        )
        Log.d("netlog", "dataStr: $dataStr")
        val jsonMap: Map<String, String> = HashMap<String, String>().also {
            it["data"] = dataStr
        }
        return jsonMap.toJsonRequestBody(gson)
    }

    /**
     * Public, but called only from the interceptor in this class.
     */
    fun decryptResp(origin: Response, paths: List<String>): Response {
        if (origin.code == 200 && !isOtherReq(paths)) {
            origin.body?.let { responseBody ->
                val source = responseBody.source()
                // This loads the whole body into the source's buffer; reading a clone leaves that
                // buffer untouched.
                source.request(Long.MAX_VALUE) // Buffer the entire body.
                val buffer = source.buffer

                val bodyString =
                    buffer.clone().readString(StandardCharsets.UTF_8)
                val type: Type = object : TypeToken<HttpResult<String>>() {}.type
                // The body must parse as an HttpResult envelope; data is treated as a Base64
                // ciphertext string.
                val result: HttpResult<String> = gson.fromJson(bodyString, type)
                if (result.data != null) {
                    // The key source follows the same vvs-login rule as encryption, so a response
                    // is decrypted with the key its request was encrypted with.
                    result.data =
                        if (isUseLocalAes(paths)) {
                            decryptDataBeforLogin(result.data!!)
                        } else {
                            decryptData(result.data!!)
                        }
                }
                Log.d("netlog,json", "code=" + result.code)
                Log.d("netlog,json", "msg=" + result.msg)
                // The rebuilt body always has the application/json type, whatever the server sent.
                val updateResponse: Response = origin.newBuilder()
                    .body(
                        ResponseBody.create(
                            "application/json".toMediaTypeOrNull(),
                            getJson2(result)
                        )
                    ).build()
                Log.d("netlog", "解密返回数据code:" + result.code)

                return updateResponse ?: origin
            }
        }
        return origin
    }

    /**
     * Returns the input unchanged if AESUtil has no key or IV, or if decryptData yields null.
     */
    private fun decryptDataBeforLogin(result: String): String { //使用登录本地秘钥解密
        if (AESUtil.currentKey == null) {
            return result
        }
        if (AESUtil.currentIV == null) {
            return result
        }
        val encodeToBase64ByteArray = result.decodeToBase64ByteArray()
        val temp = AESUtil.decryptData(encodeToBase64ByteArray, AESUtil.currentKey!!, AESUtil.currentIV!!)
        return temp?.toString(StandardCharsets.UTF_8) ?: result
    }

    private fun decryptData(result: String): String {
        val secretKey = MoonConst.moonLogin?.secretKey
        // A missing login secret leaves data as the raw Base64 string.
        if (secretKey == null || secretKey.key == null || secretKey.iv == null) return result

        val encodeToBase64ByteArray = result.decodeToBase64ByteArray()
        val temp = AESUtil.decryptData(
            encodeToBase64ByteArray,
            MoonConst.moonLogin?.secretKey?.key!!.decodeToBase64ByteArray(),
            MoonConst.moonLogin?.secretKey?.iv!!.decodeToBase64ByteArray()
        )

        return temp?.toString(StandardCharsets.UTF_8) ?: result
    }

    /**
     * The interceptor is added to a copy of the given client, so the caller's client stays
     * unchanged.
     */
    val retrofit = Retrofit.Builder()
        .baseUrl("https://service.example")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(okHttpClient.newBuilder().addInterceptor(headerInterceptor).build())
        .build()

}
