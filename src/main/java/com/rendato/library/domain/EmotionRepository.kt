/*
 * Bridges a local DAO and a remote emotion/HRV HTTP API for one device. Mood and stress readings
 * are fetched per day, mapped from loosely typed JSON into EmotionMetricRecord rows, and stored
 * together with per-day availability counts that UI code reads back through LiveData. Every
 * network call reads RendaTo.hostProvider and falls back to the RendaToHostProvider MOOD_*
 * constants for any missing or blank value. The class also drives the simple test flow (start,
 * poll status, stop), uploads generated RR-interval samples, and builds H5 page URLs that carry
 * the access key as x-appid. A MoodMetricType picks both the cache category string and the metrics
 * list sent to the server.
 */
package com.rendato.library.domain

import android.content.Context
import androidx.lifecycle.LiveData
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.rendato.library.RendaTo
import com.rendato.library.RendaToDevice
import com.rendato.library.RendaToHostProvider
import com.rendato.library.RendaToWearerProfile
import com.rendato.library.data.EmotionAvailableDateRecord
import com.rendato.library.data.EmotionHealthDatabase
import com.rendato.library.data.EmotionMetricRecord
import com.rendato.library.net.EmotionApiService
import com.rendato.library.net.EmotionNetwork
import com.rendato.library.util.EmotionDates
import com.rendato.library.util.sha256Lower
import java.net.URLEncoder
import java.util.Calendar
import java.util.Random
import kotlin.math.sin

/**
 * Apart from the DAO, the class keeps no state. The host provider is read again on every network
 * call, so a changed provider applies from the next call.
 */
class EmotionRepository(context: Context) {
    private val dao = EmotionHealthDatabase.get(context).emotionHealthDao()

    /**
     * The query's dateKey is widened into start and end keys by MoodDateUtils for its rangeType.
     * The category from getCategory must equal the one refreshDay stores, or the observer sees no
     * rows.
     */
    fun observeRecords(query: MoodQuery): LiveData<List<EmotionMetricRecord>> {
        val start = MoodDateUtils.rangeStart(query.dateKey, query.rangeType)
        val end = MoodDateUtils.rangeEnd(query.dateKey, query.rangeType)
        return dao.observeMetricRecords(
            query.deviceId,
            getCategory(query.metricType),
            start,
            end
        )
    }

    /**
     * Collecting into a LinkedHashSet keeps the DAO's row order and drops duplicate dateKeys.
     */
    suspend fun availableDateKeys(
        device: RendaToDevice,
        metricType: MoodMetricType,
        startDateKey: String,
        endDateKey: String
    ): Set<String> {
        return dao.availableDates(
            device.serialNumber,
            getCategory(metricType),
            startDateKey,
            endDateKey
        ).mapTo(LinkedHashSet()) { it.dateKey }
    }

    /**
     * Fetches one day from the server and replaces that day's cached rows. A failed response
     * throws EmotionApiException before any write, so the cache is left as it was.
     */
    suspend fun refreshDay(
        device: RendaToDevice,
        metricType: MoodMetricType,
        dateKey: String,
        force: Boolean
    ) {
        val category = getCategory(metricType)
        // Skip the request when the day is already cached, unless a refresh is forced
        if (!force && dao.metricRecords(
                device.serialNumber,
                category,
                dateKey,
                dateKey
            ).isNotEmpty()
        ) {
            return
        }

        val hostProvider = RendaTo.hostProvider
        // Each of the three settings falls back on its own, so a provider with a custom base URL
        // but blank keys still uses the default keys.
        val algorithmBaseUrl = hostProvider?.algorithmBaseUrl()?.takeIf(String::isNotBlank)
            ?: RendaToHostProvider.MOOD_BASE_URL
        val accessKey = hostProvider?.algorithmAccessKey()?.takeIf(String::isNotBlank)
            ?: RendaToHostProvider.MOOD_ACCESS_KEY
        val secretKey = hostProvider?.algorithmSecretKey()?.takeIf(String::isNotBlank)
            ?: RendaToHostProvider.MOOD_SECRET_KEY
        val api = EmotionNetwork.api(
            baseUrl = algorithmBaseUrl,
            accessKeyProvider = { accessKey },
            secretKeyProvider = { secretKey }
        )
        // startDate is the requested day and endDate is derived from the same key by
        // MoodDateUtils.apiEndExclusive; metrics is the comma-separated list from getMetrics.
        val params = linkedMapOf(
            "deviceId" to device.serialNumber,
            "model" to device.model,
            "company" to device.company,
            "startDate" to dateKey,
            "endDate" to MoodDateUtils.apiEndExclusive(dateKey),
            "metrics" to getMetrics(metricType)
        )
        // The access key appears only in masked form, and only the secret key's length is printed.
        LogUtils.dTag(
            TAG, "refreshDay baseUrl=$algorithmBaseUrl params=$category " +
                    "accessKey=${accessKey.maskForLog()} secretKeyLength=${secretKey.length} params=$params"
        )

        // This when is exhaustive over MoodMetricType, so a new enum value needs a branch here and
        // in getCategory and getMetrics.
        val response = when (metricType) {
            MoodMetricType.MOOD -> api.starByDate(params)
            MoodMetricType.STRESS -> api.metricByDate(params)
        }
        LogUtils.dTag(
            TAG,
            "refreshDay apiResult success=${response.isSuccess} code=${response.code} msg=${response.msg}"
        )
        if (!response.isSuccess) {
            throw EmotionApiException(response.code, response.msg ?: "Emotion API failed")
        }

        // A single timestamp is shared by every record and availability row of this sync, so they
        // all carry the same updatedAt.
        val syncTime = System.currentTimeMillis()
        // Items with no usable time field are dropped because toRecord returns null for them;
        // getMetrics is called per item but gives the same string for a given type.
        val records = response.data.orEmpty()
            .mapNotNull { it.toRecord(device.serialNumber, category, dateKey, getMetrics(metricType), syncTime) }

        // Rows are grouped by the dateKey parsed from each item's time, which need not be the
        // requested day. For example, three items on the day and one on the next give two rows
        // with counts 3 and 1. Hashing serial, category and day gives each device, category and
        // day a single key.
        val availableDates = records
            .groupBy(EmotionMetricRecord::dateKey)
            .map { (groupDateKey, items) ->
                EmotionAvailableDateRecord(
                    recordKey = sha256Lower("${device.serialNumber}/$category/$groupDateKey"),
                    deviceId = device.serialNumber,
                    category = category,
                    dateKey = groupDateKey,
                    count = items.size,
                    updatedAt = syncTime
                )
            }

        // Both bounds are the requested dateKey. An empty response still reaches this call, with
        // two empty lists.
        dao.replaceMetricRecords(
            deviceId = device.serialNumber,
            category = category,
            startDateKey = dateKey,
            endDateKey = dateKey,
            metricRecords = records,
            availableDates = availableDates
        )
        LogUtils.dTag(
            TAG, "refreshDay saved records=${records.size} availableDates=${availableDates.size}"
        )
    }

    /**
     * Returns the server's test id, read from testId or else id in the data object; duration is
     * sent as the string 5.
     */
    suspend fun startSimpleTest(
        device: RendaToDevice,
        profile: RendaToWearerProfile?
    ): String {
        val api = emotionApi()
        val response = api.simpleStartTest(
            simpleTestParams(
                "deviceId" to device.serialNumber,
                "duration" to "5",
                "name" to profile?.nickName.orEmpty(),
                "phone" to profile?.phone.orEmpty(),
                "sex" to profile?.gender.toApiSex(),
                "birthday" to profile?.birthday.toH5Birthday(),
                "model" to device.model,
                "company" to device.company
            )
        )
        LogUtils.dTag(
            TAG,
            "startSimpleTest success=${response.isSuccess} code=${response.code} msg=${response.msg}"
        )
        if (!response.isSuccess) {
            throw IllegalStateException(response.msg ?: "Start emotion test failed")
        }

        // Data that is not an object, a missing field and a blank value all end as an empty
        // string, which then fails the pattern check.
        val testId = response.data?.asJsonObjectOrNull()
            ?.stringValue("testId", "id")
            .orEmpty()
        // Only ASCII letters, digits, underscores and hyphens match, and the pattern needs at
        // least one character, so an empty id is rejected.
        if (!Regex("[A-Za-z0-9_-]+").matches(testId)) {
            throw IllegalStateException("Invalid testId: $testId")
        }
        return testId
    }

    /**
     * Success returns nothing; a failure throws IllegalStateException carrying the server message
     * or a default text.
     */
    suspend fun stopSimpleTest(device: RendaToDevice, testId: String) {
        val api = emotionApi()
        val response = api.simpleStopTest(
            simpleTestParams(
                "deviceId" to device.serialNumber,
                "testId" to testId,
                "model" to device.model,
                "company" to device.company
            )
        )
        LogUtils.dTag(
            TAG,
            "stopSimpleTest success=${response.isSuccess} code=${response.code} msg=${response.msg}"
        )
        if (!response.isSuccess) {
            throw IllegalStateException(response.msg ?: "Stop emotion test failed")
        }
    }

    /**
     * Returns the value of the first key present among several spellings, or null when data is not
     * an object or has none of them. A decimal status such as 2.7 becomes 2 through intValue.
     */
    suspend fun refreshSimpleTestStatus(device: RendaToDevice, testId: String): Int? {
        val api = emotionApi()
        val response = api.simpleTestStatus(
            simpleTestParams(
                "deviceId" to device.serialNumber,
                "testId" to testId,
                "model" to device.model,
                "company" to device.company
            )
        )
        LogUtils.dTag(TAG, "simpleTestStatus success=${response.isSuccess} response=$response")
        if (!response.isSuccess) {
            throw IllegalStateException(response.msg ?: "Emotion test status failed")
        }

        return response.data?.asJsonObjectOrNull()
            ?.intValue("status", "state", "testStatus", "Status", "State")
    }

    /**
     * Bodies are uploaded one at a time, in order. The first failure throws and stops the rest,
     * while earlier uploads stay sent. On success it returns the number of bodies.
     */
    suspend fun uploadMockRriSamples(device: RendaToDevice): Int {
        val api = emotionApi()
        val bodies = buildMockRriBodies(device)
        bodies.forEachIndexed { index, body ->
            val response = api.uploadRri(body)
            LogUtils.dTag(
                TAG,
                "uploadMockRriSamples index=${index + 1}/${bodies.size} success=${response.isSuccess} " +
                        "code=${response.code} msg=${response.msg}"
            )
            if (!response.isSuccess) {
                throw IllegalStateException(response.msg ?: "Upload mock RRI failed")
            }
        }
        return bodies.size
    }

    /**
     * Uses h5BaseUrl rather than algorithmBaseUrl, though both fall back to the same constant.
     * Here sex is the text of any gender number, whereas startSimpleTest sends only 1 or 2.
     */
    fun emotionTestH5Url(
        device: RendaToDevice,
        profile: RendaToWearerProfile?
    ): String {
        val hostProvider = RendaTo.hostProvider
        val baseUrl = hostProvider?.h5BaseUrl()?.takeIf(String::isNotBlank)
            ?: RendaToHostProvider.MOOD_BASE_URL
        val accessKey = hostProvider?.algorithmAccessKey()?.takeIf(String::isNotBlank)
            ?: RendaToHostProvider.MOOD_ACCESS_KEY
        // trimEnd stops a base URL ending in a slash from producing a double slash; every key and
        // value is form-encoded by toQueryString.
        return baseUrl.trimEnd('/') + "/app-h5/hrv-openapi-h5/test?" +
                linkedMapOf(
                    "x-appid" to accessKey,
                    "deviceId" to device.serialNumber,
                    "duration" to "5",
                    "name" to (profile?.nickName.orEmpty()),
                    "phone" to (profile?.phone.orEmpty()),
                    "sex" to (profile?.gender?.toString().orEmpty()),
                    "birthday" to profile?.birthday.toH5Birthday(),
                    "enableBack" to "true",
                    "enableHistory" to "true",
                    "canGoBack" to "true"
                ).toQueryString()
    }

    /**
     * Same base URL and access key fallback as emotionTestH5Url, with only the device and
     * back-navigation flag in the query.
     */
    fun emotionReportHistoryH5Url(device: RendaToDevice): String {
        val hostProvider = RendaTo.hostProvider
        val baseUrl = hostProvider?.h5BaseUrl()?.takeIf(String::isNotBlank)
            ?: RendaToHostProvider.MOOD_BASE_URL
        val accessKey = hostProvider?.algorithmAccessKey()?.takeIf(String::isNotBlank)
            ?: RendaToHostProvider.MOOD_ACCESS_KEY
        return baseUrl.trimEnd('/') + "/app-h5/hrv-openapi-h5/history?" +
                linkedMapOf(
                    "x-appid" to accessKey,
                    "deviceId" to device.serialNumber,
                    "enableBack" to "true"
                ).toQueryString()
    }

    /**
     * The key lambdas return values captured at this moment, so each API call site asks for a new
     * service to pick up provider changes.
     */
    private fun emotionApi(): EmotionApiService {
        val hostProvider = RendaTo.hostProvider
        val baseUrl = hostProvider?.algorithmBaseUrl()?.takeIf(String::isNotBlank)
            ?: RendaToHostProvider.MOOD_BASE_URL
        val accessKey = hostProvider?.algorithmAccessKey()?.takeIf(String::isNotBlank)
            ?: RendaToHostProvider.MOOD_ACCESS_KEY
        val secretKey = hostProvider?.algorithmSecretKey()?.takeIf(String::isNotBlank)
            ?: RendaToHostProvider.MOOD_SECRET_KEY
        return EmotionNetwork.api(
            baseUrl = baseUrl,
            accessKeyProvider = { accessKey },
            secretKeyProvider = { secretKey }
        )
    }

    /**
     * Returns null when none of time, date, timestamp or startTime holds a non-blank value. The
     * dateKey is parsed from that raw time, with the requested day as fallback. The display time
     * falls back to the raw string when EmotionDates gives an empty one.
     */
    private fun JsonObject.toRecord(
        deviceId: String,
        category: String,
        fallbackDateKey: String,
        metrics: String,
        syncedAt: Long
    ): EmotionMetricRecord? {
        val time = stringValue("time", "date", "timestamp", "startTime") ?: return null
        val dateKey = MoodDateUtils.dateKeyFromApiTime(time, fallbackDateKey)
        val timeText = EmotionDates.timeText(time).ifEmpty { time }
        val id = sha256Lower("$deviceId/$category/$time/0/0/$metrics")
        // The key hashes device, category, raw time and metrics, so the same reading in a later
        // sync gets the same key. The mood key is tried last for both fields: a numeric mood of 3
        // fills moodText with "3" and moodValue with 3.0, while "calm" fills only moodText.
        return EmotionMetricRecord(
            recordKey = id,
            deviceId = deviceId,
            category = category,
            dateKey = dateKey,
            time = timeText,
            startTime = longValue("startTime") ?: 0L,
            duration = intValue("duration") ?: 0,
            metrics = metrics,
            hr = doubleValue("hr", "heartRate"),
            moodText = stringValue("moodText", "mood_text", "moodName", "mood"),
            moodValue = doubleValue("moodValue", "moodStar", "moodScore", "mood"),
            stress = doubleValue("stress"),
            fatigue = doubleValue("fatigue"),
            anxiety = doubleValue("anxiety"),
            relax = doubleValue("relax"),
            arousal = doubleValue("arousal"),
            updatedAt = syncedAt
        )
    }

    /**
     * These strings are the cache categories for stored rows and availability rows; they also
     * match the endpoint names called in refreshDay.
     */
    private fun getCategory(metricType: MoodMetricType): String =
        when (metricType) {
            MoodMetricType.MOOD -> "starByDate"
            MoodMetricType.STRESS -> "metricByDate"
        }

    private fun getMetrics(metricType: MoodMetricType): String =
        when (metricType) {
            MoodMetricType.MOOD -> "mood,stress,fatigue"
            MoodMetricType.STRESS -> "hr,mood,stress,fatigue,anxiety,relax,arousal"
        }

    /**
     * Takes the first key whose value is present, not JSON null, and non-blank as a string; an
     * object value fails asString and that key is skipped.
     */
    private fun JsonObject.stringValue(vararg names: String): String? =
        names.firstNotNullOfOrNull { name -> get(name)?.takeIf { !it.isJsonNull }?.asCleanString() }

    /**
     * Accepts numbers and numeric strings, so 72 and "72" both give 72.0. "abc" fails both parses,
     * and the next key is tried.
     */
    private fun JsonObject.doubleValue(vararg names: String): Double? =
        names.firstNotNullOfOrNull { name ->
            val element = get(name) ?: return@firstNotNullOfOrNull null
            if (element.isJsonNull) return@firstNotNullOfOrNull null
            runCatching { element.asDouble }.getOrNull()
                ?: element.asCleanString()?.toDoubleOrNull()
        }

    /**
     * The Double is truncated toward zero. Because parsing goes through Double, integers beyond
     * 2^53 can lose precision.
     */
    private fun JsonObject.longValue(vararg names: String): Long? =
        doubleValue(*names)?.toLong()

    private fun JsonObject.intValue(vararg names: String): Int? =
        doubleValue(*names)?.toInt()

    /**
     * runCatching turns the exception Gson throws for non-primitive values into null.
     */
    private fun JsonElement.asCleanString(): String? =
        runCatching { asString }.getOrNull()?.takeIf(String::isNotBlank)

    private fun JsonElement.asJsonObjectOrNull(): JsonObject? =
        takeIf { it.isJsonObject }?.asJsonObject

    /**
     * x-appid is inserted first. putAll runs afterwards, so a pair with the same key would replace
     * it.
     */
    private fun simpleTestParams(vararg pairs: Pair<String, String>): LinkedHashMap<String, String> {
        val accessKey =
            RendaTo.hostProvider?.algorithmAccessKey()?.takeIf(String::isNotBlank)
                ?: RendaToHostProvider.MOOD_ACCESS_KEY
        return linkedMapOf<String, String>("x-appid" to accessKey).apply {
            putAll(pairs)
        }
    }

    // Builds one mock RRI upload per fixed time slot for each of the last seven days up to now
    private fun buildMockRriBodies(device: RendaToDevice): List<JsonObject> {
        val today = Calendar.getInstance()
        // Copies the current time, steps back seven days and clears seconds and milliseconds; hour
        // and minute are overwritten per slot.
        val start = Calendar.getInstance().apply {
            timeInMillis = today.timeInMillis
            add(Calendar.DAY_OF_YEAR, -7)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // Five fixed hour and minute pairs per day.
        val slots = listOf(8 to 20, 11 to 45, 15 to 10, 18 to 30, 21 to 5)
        val bodies = mutableListOf<JsonObject>()
        var dayIndex = 0

        // Runs from seven days ago through today, which visits eight calendar days.
        while (!start.after(today)) {
            slots.forEachIndexed { slotIndex, (hour, minute) ->
                val timestamp = cloneCalendar(start).apply {
                    set(Calendar.HOUR_OF_DAY, hour)
                    set(Calendar.MINUTE, minute)
                }.timeInMillis

                // Slots later than now are skipped, so at 12:00 today only the 8:20 and 11:45
                // slots qualify, giving 37 bodies in total. The seed depends on day and slot,
                // which makes reruns repeatable, and pattern cycles through 0 to 3.
                if (timestamp <= today.timeInMillis) {
                    bodies.add(
                        mockRriBody(
                            device = device,
                            timestamp = timestamp,
                            seed = 20260606L + dayIndex * 31L + slotIndex,
                            pattern = (dayIndex + slotIndex) % 4
                        )
                    )
                }
            }
            start.add(Calendar.DAY_OF_YEAR, 1)
            dayIndex++
        }
        return bodies
    }

    private fun mockRriBody(
        device: RendaToDevice,
        timestamp: Long,
        seed: Long,
        pattern: Int
    ): JsonObject =
        JsonObject().apply {
            addProperty("deviceId", device.serialNumber.ifBlank { "1235678" })
            addProperty("model", device.model.ifBlank { "" })
            addProperty("company", device.company.ifBlank { "Some Company" })
            addProperty("timestamp", timestamp)
            add(
                "rri",
                JsonArray().apply {
                    mockRriValues(seed, pattern).forEach(::add)
                }
            )
        }

    // Synthetic RR intervals: a base level plus two sine waves, random noise and occasional artifacts
    private fun mockRriValues(seed: Long, pattern: Int): List<Int> {
        // A seeded java.util.Random makes the 140 values repeatable for a given seed.
        val random = Random(seed)
        // Lower pattern numbers get a higher base and a larger wave amplitude: pattern 0 sits near
        // 820 with a swing of 46, pattern 3 near 650 with 16.
        val base = when (pattern) {
            0 -> 820
            1 -> 760
            2 -> 700
            else -> 650
        }
        val wave = when (pattern) {
            0 -> 46
            1 -> 34
            2 -> 24
            else -> 16
        }
        // Worked case for pattern 0 at index 0: both sine terms are 0, noise falls in -17 to 17,
        // and index 0 is a multiple of 37, so an artifact in -45 to 44 is added. With noise 5 and
        // artifact -30 the value is 795. Every value is clamped to 560 to 980.
        return List(140) { index ->
            val phase = index / 6.0
            val secondaryPhase = index / 19.0
            val noise = random.nextInt(35) - 17
            val artifact = if (index % 37 == 0) random.nextInt(90) - 45 else 0
            (base + sin(phase) * wave + sin(secondaryPhase) * wave * 0.5 + noise + artifact)
                .toInt()
                .coerceIn(560, 980)
        }
    }

    /**
     * The clone lets each slot set its own hour and minute without moving the loop's day calendar.
     */
    private fun cloneCalendar(calendar: Calendar): Calendar =
        calendar.clone() as Calendar

    private fun Map<String, String>.toQueryString(): String =
        entries.joinToString("&") { (key, value) ->
            "${key.urlEncode()}=${value.urlEncode()}"
        }

    /**
     * URLEncoder applies form encoding, so a space becomes + rather than %20.
     */
    private fun String.urlEncode(): String =
        URLEncoder.encode(this, "UTF-8")

    /**
     * Keeps only digits and at most eight of them, so 1990-05-12 becomes 19900512; null gives an
     * empty string.
     */
    private fun String?.toH5Birthday(): String =
        this?.filter(Char::isDigit)?.take(8).orEmpty()

    /**
     * Only 1 and 2 pass through; null or any other number becomes an empty string.
     */
    private fun Int?.toApiSex(): String =
        when (this) {
            1, 2 -> toString()
            else -> ""
        }

    /**
     * abcdefgh is logged as abc***fgh(8); a value of six characters or fewer shows only its
     * length.
     */
    private fun String.maskForLog(): String =
        when {
            isBlank() -> "<empty>"
            length <= 6 -> "***(${length})"
            else -> "${take(3)}***${takeLast(3)}(${length})"
        }

    companion object {
        private const val TAG = "RendaToRepo"
    }
}
