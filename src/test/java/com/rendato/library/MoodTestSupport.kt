/*
 * Shared doubles for the rendato library tests. FakeHost answers RendaToHostProvider with fixed
 * keys and a settable profile, and it records commands, value changes, opened URLs and wearer-info
 * requests. FakeMoodServer is a JDK HttpServer on a free localhost port that replies from a map
 * and rechecks each request's x-sign. Tests give the server's baseUrl to FakeHost, configure
 * RendaTo with it, seed replies, then read the recorded calls.
 */
package com.rendato.library

import android.app.Activity
import android.os.Looper
import com.rendato.library.data.EmotionHealthDatabase
import com.sun.net.httpserver.HttpServer
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.concurrent.CopyOnWriteArrayList

/** Host double: records what the library asks of the app. */
class FakeHost(private val baseUrl: String) : RendaToHostProvider {
    var h5 = "https://h5.example/"
    var profile: RendaToWearerProfile? = RendaToWearerProfile("Lily", "13800000000", 2, "2015-06-01")
    var commandResult = RendaToCommandResult(0, null)
    /**
     * Copy-on-write lists can be iterated by the test thread while other threads append to them,
     * without ConcurrentModificationException.
     */
    val commands = CopyOnWriteArrayList<Pair<String, String>>()
    val changedValues = CopyOnWriteArrayList<Pair<String, String>>()
    val openedUrls = CopyOnWriteArrayList<String>()
    var wearerInfoOpenedFrom: Activity? = null

    override fun algorithmBaseUrl() = baseUrl
    override fun algorithmAccessKey() = "test-ak"
    /**
     * Must match the secret that FakeMoodServer appends when it checks signatures.
     */
    override fun algorithmSecretKey() = "test-sk"
    override fun h5BaseUrl() = h5
    override suspend fun currentWearerProfile() = profile
    override fun openWearerInfo(activity: Activity) {
        wearerInfoOpenedFrom = activity
    }
    override suspend fun sendDeviceCommand(cmdCode: String, cmdValue: String): RendaToCommandResult {
        commands += cmdCode to cmdValue
        return commandResult
    }
    override fun onDeviceCommandValueChanged(cmdCode: String, cmdValue: String) {
        changedValues += cmdCode to cmdValue
    }
    override fun openH5(activity: Activity, url: String, title: String?) {
        openedUrls += url
    }
}

/**
 * Local mood server for tests: answers per path (and startDate for the day queries) and checks
 * every request's x-sign the way the real server does.
 */
class FakeMoodServer : AutoCloseable {
    class Call(val method: String, val path: String, val query: Map<String, String>, val body: String, val signOk: Boolean)

    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
    val calls = CopyOnWriteArrayList<Call>()
    /** Response body by "path" or "path?startDate". */
    val responses = java.util.concurrent.ConcurrentHashMap<String, String>()
    val baseUrl get() = "http://localhost:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val rawQuery = exchange.requestURI.rawQuery.orEmpty()
            val query = LinkedHashMap<String, String>()
            // Each pair splits at the first '=' only, a name without a value maps to "", and
            // putIfAbsent keeps the first of repeated names: "b=2&b=3" gives b=2.
            rawQuery.split("&").filter { it.isNotEmpty() }.forEach {
                val parts = it.split("=", limit = 2)
                query.putIfAbsent(decode(parts[0]), decode(parts.getOrElse(1) { "" }))
            }
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val headers = exchange.requestHeaders
            // Names are sorted in their original case and then lowercased, so "B" comes before
            // "a". A missing header is written into the text as "null".
            val signContent = query.keys.sorted().joinToString("&") { "${it.lowercase()}=${query[it]}" } + body +
                "x-appid=${headers.getFirst("x-appid")}&x-nonce=${headers.getFirst("x-nonce")}" +
                "&x-timestamp=${headers.getFirst("x-timestamp")}" + "test-sk"
            val path = exchange.requestURI.path
            calls += Call(exchange.requestMethod, path, query, body, sha256(signContent) == headers.getFirst("x-sign"))
            // A day-specific reply wins, then one set per path, then an empty success. A request
            // without startDate looks up "path?null".
            val answer = (responses["$path?${query["startDate"]}"] ?: responses[path] ?: """{"code":0,"data":[]}""")
                .toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
    }

    /**
     * With no records the day answers an empty data array, which lets a test empty a day it seeded
     * earlier.
     */
    fun day(path: String, dateKey: String, vararg records: String) {
        responses["$path?$dateKey"] = """{"code":0,"data":[${records.joinToString(",")}]}"""
    }

    override fun close() = server.stop(0)

    private fun decode(value: String) = URLDecoder.decode(value, "UTF-8")

    companion object {
        const val STAR = "/openapi/hrv-data/starByDate"
        const val METRIC = "/openapi/hrv-data/metricByDate"

        fun sha256(text: String) =
            MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

        // moodValue is written as a number and stress as a string, each only when given:
        // record("t", stress = 30) gives {"time":"t","stress":"30"}.
        fun record(time: String, mood: Int? = null, stress: Int? = null) =
            """{"time":"$time"${mood?.let { ",\"moodValue\":$it" } ?: ""}${stress?.let { ",\"stress\":\"$it\"" } ?: ""}}"""
    }
}

/** Runs the main looper until the condition holds (Room and OkHttp answer on their own threads). */
fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Idling first lets queued main-thread work, such as LiveData updates, run before the
        // condition is read.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        // The condition is read once after the last idle, before this throws
        // IllegalStateException.
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/** Each test gets the database of its own application. */
fun resetMoodDatabase() {
    // The field is static, so set takes a null receiver.
    EmotionHealthDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
}
