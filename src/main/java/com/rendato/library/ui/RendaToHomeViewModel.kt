/*
 * Backs the mood home screen by holding the current MoodQuery (device serial, metric, range, date
 * key) in LiveData. Records follow that query through switchMap to the repository, and summary
 * turns each record list into display text. The public selectors rewrite the query and call
 * refresh, which syncs the chosen day in a coroutine and then reloads the year's available date
 * keys. Unless userSelectedDate is set, normalizedQuery moves a stale date forward to today on the
 * next selection, refresh or onHomeVisible. bindDevice must run first: until a device with a
 * serial number is bound, the selectors do nothing and the other actions post the missing-device
 * message.
 */
package com.rendato.library.ui

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.LogUtils
import com.rendato.library.RendaTo
import com.rendato.library.RendaToDevice
import com.rendato.library.RendaToHostProvider
import com.rendato.library.RendaToWearerProfile
import com.rendato.library.R
import com.rendato.library.data.EmotionMetricRecord
import com.rendato.library.domain.EmotionApiException
import com.rendato.library.domain.EmotionRepository
import com.rendato.library.domain.MoodDateUtils
import com.rendato.library.domain.MoodMetricType
import com.rendato.library.domain.MoodQuery
import com.rendato.library.domain.MoodRangeType
import com.rendato.library.domain.MoodSummary
import com.rendato.library.util.EmotionDates
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class RendaToHomeViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = EmotionRepository(application)
    /**
     * Single source of what is shown: every write re-triggers records through switchMap, and
     * summary reads its current value whenever records emit.
     */
    private val query = MutableLiveData<MoodQuery>()
    /**
     * Date keys that have data inside the calendar year around the query date, for the query's
     * metric; empty until the first load succeeds.
     */
    private val availableDateKeys = MutableLiveData<Set<String>>(emptySet())
    private var device: RendaToDevice? = null
    /**
     * False means follow today. selectDate sets it even when the picked date is unchanged, and
     * only bindDevice clears it.
     */
    private var userSelectedDate = false

    val loading = MutableLiveData(false)
    private val _testAnalysisLoading = MutableLiveData(false)
    val testAnalysisLoading: LiveData<Boolean> = _testAnalysisLoading
    val message = MutableLiveData<String>()
    /**
     * Event signal: a Unit value is posted each time the missing-profile dialog should be shown.
     */
    val profileMissingDialog = MutableLiveData<Unit>()
    /**
     * Carries a page URL, either for a new emotion test or for the report history.
     */
    val openEmotionTestH5 = MutableLiveData<String?>()

    /**
     * Each new query swaps the observed repository source, so records from an earlier query stop
     * arriving.
     */
    val records: LiveData<List<EmotionMetricRecord>> = query.switchMap { requestQuery ->
        repository.observeRecords(requestQuery)
    }

    val summary: LiveData<MoodSummary> = records.map { items ->
        val currentQuery = query.value
        buildSummary(currentQuery?.metricType ?: MoodMetricType.MOOD, currentQuery?.rangeType ?: MoodRangeType.DAY, items)
    }

    fun bindDevice(newDevice: RendaToDevice?) {
        device = newDevice
        // With a null or blank serial, the device is still stored but no query is built and
        // nothing is fetched.
        if (newDevice?.serialNumber.isNullOrBlank()) {
            message.value = getApp().getString(R.string.mood_device_missing)
            return
        }
        // A newly bound device starts in follow-today mode on MOOD/DAY, and its first refresh
        // passes force = true to the repository.
        userSelectedDate = false
        // The !! cannot fail because the guard above returns on a null device or a blank serial.
        query.value = MoodQuery(newDevice!!.serialNumber, MoodMetricType.MOOD, MoodRangeType.DAY, MoodDateUtils.todayKey())
        refreshAvailableDateKeys()
        refresh(force = true)
    }

    fun selectMetric(metricType: MoodMetricType) {
        val current = query.value ?: return
        // normalizedQuery may already have written a today-dated query. changedDate catches that
        // case, so the call still refreshes even if the metric is unchanged. Example: the query
        // holds yesterday while following today, and the same metric is chosen; the date becomes
        // today, changedDate is true, and the refresh goes ahead.
        val normalized = normalizedQuery() ?: return
        val changedDate = current.dateKey != normalized.dateKey
        if (normalized.metricType == metricType && !changedDate) return
        query.value = normalized.copy(metricType = metricType)
        // Available dates depend on the metric, so they are reloaded right away here, not only
        // when the refresh coroutine finishes.
        refreshAvailableDateKeys()
        refresh(force = false)
    }

    fun selectRange(rangeType: MoodRangeType) {
        val current = query.value ?: return
        val normalized = normalizedQuery() ?: return
        val changedDate = current.dateKey != normalized.dateKey
        if (normalized.rangeType == rangeType && !changedDate) return
        query.value = normalized.copy(rangeType = rangeType)
        refresh(force = false)
    }

    fun selectDate(dateKey: String) {
        val current = query.value ?: return
        // Set before the same-date check, so tapping the date already shown still stops the
        // follow-today behaviour.
        userSelectedDate = true
        if (current.dateKey == dateKey) return
        query.value = current.copy(dateKey = dateKey)
        refresh(force = false)
    }

    /**
     * The checks run synchronously and post a message instead of fetching. Only the repository
     * sync runs in viewModelScope.
     */
    fun refresh(force: Boolean) {
        val currentDevice = device
        val currentQuery = normalizedQuery()
        if (currentDevice == null || currentDevice.serialNumber.isBlank() || currentQuery == null) {
            message.value = getApp().getString(R.string.mood_device_missing)
            return
        }
        if (MoodDateUtils.isFuture(currentQuery.dateKey)) {
            message.value = getApp().getString(R.string.mood_future_date_error)
            return
        }
        viewModelScope.launch {
            loading.value = true
            runCatching {
                LogUtils.dTag(TAG, "refresh query=$currentQuery today=${MoodDateUtils.todayKey()} userSelectedDate=$userSelectedDate force=$force")
                // The list holds at most one key, the query date, and the filter repeats the
                // future check made above.
                val keysToSync = listOf(currentQuery.dateKey).filterNot { MoodDateUtils.isFuture(it) }
                LogUtils.dTag(TAG, "refresh requestDateKeys=$keysToSync")
                keysToSync.forEach { dateKey ->
                    repository.refreshDay(
                        device = currentDevice,
                        metricType = currentQuery.metricType,
                        dateKey = dateKey,
                        force = force || dateKey == MoodDateUtils.todayKey()
                    )
                }
            }.onFailure {
                LogUtils.eTag(TAG, "refresh failed", it)
                // An EmotionApiException with code 400 is shown as watch data not yet synced. Any
                // other failure, including non-API exceptions, shows the network error.
                message.value = if (it is EmotionApiException && it.code == 400) {
                    getApp().getString(R.string.mood_watch_data_not_synced)
                } else {
                    getApp().getString(R.string.mood_network_error)
                }
            }
            // runCatching absorbs the failure, so loading is cleared and date keys are reloaded on
            // both paths.
            loading.value = false
            refreshAvailableDateKeys()
        }
    }

    fun uploadMockRriTestData() {
        val currentDevice = device
        if (currentDevice == null || currentDevice.serialNumber.isBlank()) {
            message.value = getApp().getString(R.string.mood_device_missing)
            return
        }
        viewModelScope.launch {
            loading.value = true
            runCatching {
                // The message below is formatted with the count returned by the repository.
                val count = repository.uploadMockRriSamples(currentDevice)
                LogUtils.dTag(TAG, "uploadMockRriTestData uploaded count=$count")
                message.value = getApp().getString(R.string.mood_rri_mock_upload_success, count)
            }.onFailure {
                LogUtils.eTag(TAG, "upload mock rri failed", it)
                message.value = getApp().getString(R.string.mood_rri_mock_upload_failed, it.message.orEmpty())
            }
            loading.value = false
            // Runs after both success and failure, forcing a reload of the query day.
            refresh(force = true)
        }
    }

    fun onTestAnalysisClicked() {
        // Ignores repeat taps while an earlier test start is still running.
        if (_testAnalysisLoading.value == true) {
            return
        }
        val currentDevice = device
        if (currentDevice == null || currentDevice.serialNumber.isBlank()) {
            message.value = getApp().getString(R.string.mood_device_missing)
            return
        }
        val host = RendaTo.hostProvider
        if (host == null) {
            message.value = getApp().getString(R.string.mood_host_not_ready)
            return
        }
        viewModelScope.launch {
            _testAnalysisLoading.value = true
            try {
                runCatching {
                    val wearerProfile = host.currentWearerProfile()
                    // A null profile, or one missing required fields, needs a profile. The dialog
                    // is shown only once per device key; after that, the test starts with the
                    // incomplete or null profile.
                    val needsProfile = wearerProfile == null || wearerProfile.hasRequiredMissing()
                    if (needsProfile && !hasPromptedForMissingProfile(currentDevice)) {
                        markMissingProfilePrompted(currentDevice)
                        profileMissingDialog.value = Unit
                        // Leaves the block without starting the test. The finally below still
                        // clears the loading flag.
                        return@runCatching
                    }
                    // startEmotionTest may already have posted a device-specific message, so the
                    // generic failure text is used only when none is set.
                    if (!startEmotionTest(host, currentDevice, wearerProfile) && message.value.isNullOrBlank()) {
                        message.value = getApp().getString(R.string.mood_test_load_failed)
                    }
                }.onFailure {
                    LogUtils.eTag(TAG, "start emotion test failed", it)
                    message.value = getApp().getString(R.string.mood_test_load_failed)
                }
            } finally {
                // In finally, so the flag is also cleared when the coroutine is cancelled.
                _testAnalysisLoading.value = false
            }
        }
    }

    fun onHomeVisible() {
        // Back on screen after midnight: follow today again unless the user picked a date.
        val current = query.value ?: return
        // normalizedQuery rewrites the query when the date has moved to today, and the comparison
        // with the earlier value decides whether to refresh. With a user-selected date, it returns
        // the same query and nothing happens.
        if (normalizedQuery()?.dateKey != current.dateKey) refresh(force = false)
    }

    fun onProfileDialogCancelled() {
    }

    fun onReportListClicked() {
        val currentDevice = device
        if (currentDevice == null || currentDevice.serialNumber.isBlank()) {
            message.value = getApp().getString(R.string.mood_device_missing)
            return
        }
        // The URL is built synchronously and posted; no network work happens here.
        openEmotionTestH5.value = repository.emotionReportHistoryH5Url(currentDevice)
    }

    fun startWearerInfo(activity: Activity) {
        // Does nothing when no host provider is registered.
        RendaTo.hostProvider?.openWearerInfo(activity)
    }

    private suspend fun startEmotionTest(
        host: RendaToHostProvider,
        currentDevice: RendaToDevice,
        profile: RendaToWearerProfile?
    ): Boolean {
        // Tell the watch to start an emotion test before opening the test page
        val response = host.sendDeviceCommand("9994", "1")
        LogUtils.eTag(TAG, "send emotion test command: State=${response.state}, Message=${response.message}, ")
        // Any non-zero state is a failure. The response's own display text is shown, or the
        // generic failure text when that is blank.
        if (response.state != 0) {
            message.value = response.displayMessage().ifBlank { getApp().getString(R.string.mood_test_load_failed) }
            return false
        }
        // The test is started in the repository before its page URL is built and posted.
        repository.startSimpleTest(currentDevice, profile)
        val url = repository.emotionTestH5Url(currentDevice, profile)
        openEmotionTestH5.value = url
        return true
    }

    private fun hasPromptedForMissingProfile(device: RendaToDevice): Boolean {
        return profilePromptPreferences.getBoolean(profilePromptKey(device), false)
    }

    private fun markMissingProfilePrompted(device: RendaToDevice) {
        profilePromptPreferences.edit().putBoolean(profilePromptKey(device), true).apply()
    }

    private fun profilePromptKey(device: RendaToDevice): String {
        // Prefers the device id and falls back to the serial: an empty id with serial X1 gives the
        // prefix followed by X1.
        val deviceKey = device.id.ifBlank { device.serialNumber }
        return "$PROFILE_PROMPT_KEY_PREFIX$deviceKey"
    }

    fun currentMetricType(): MoodMetricType = query.value?.metricType ?: MoodMetricType.MOOD

    fun currentRangeType(): MoodRangeType = query.value?.rangeType ?: MoodRangeType.DAY

    fun currentDateKey(): String {
        // In follow-today mode this returns today even if the query still holds an older date.
        if (!userSelectedDate) {
            return MoodDateUtils.todayKey()
        }
        return query.value?.dateKey ?: MoodDateUtils.todayKey()
    }

    fun currentAvailableDateKeys(): Set<String> = availableDateKeys.value ?: emptySet()

    private fun refreshAvailableDateKeys() {
        val currentDevice = device ?: return
        if (currentDevice.serialNumber.isBlank()) return
        val currentQuery = query.value ?: return
        val metricType = currentQuery.metricType
        val dateKey = currentQuery.dateKey
        // The window covers the YEAR range around the query date, whatever range is currently
        // selected.
        val start = MoodDateUtils.rangeStart(dateKey, MoodRangeType.YEAR)
        val end = MoodDateUtils.rangeEnd(dateKey, MoodRangeType.YEAR)
        viewModelScope.launch {
            runCatching {
                repository.availableDateKeys(currentDevice, metricType, start, end)
            }.onSuccess { keys ->
                if (query.value?.metricType == metricType) {
                    availableDateKeys.value = keys
                }
            }.onFailure {
                LogUtils.eTag(TAG, "load available date keys failed", it)
            }
        }
    }

    /**
     * Has a side effect: in follow-today mode, a query dated on another day is rewritten to today
     * before it is returned.
     */
    private fun normalizedQuery(): MoodQuery? {
        val currentQuery = query.value ?: return null
        if (userSelectedDate) {
            return currentQuery
        }
        val today = MoodDateUtils.todayKey()
        if (currentQuery.dateKey == today) {
            return currentQuery
        }
        val normalized = currentQuery.copy(dateKey = today)
        // Writing here re-triggers records through switchMap as well.
        query.value = normalized
        LogUtils.dTag(TAG, "normalized query dateKey from ${currentQuery.dateKey} to $today")
        return normalized
    }

    private fun getApp(): Application {
        return getApplication<Application>()
    }

    private fun buildSummary(
        metricType: MoodMetricType,
        rangeType: MoodRangeType,
        records: List<EmotionMetricRecord>
    ): MoodSummary {
        // An empty list gives placeholder text and hasData = false for either metric.
        if (records.isEmpty()) {
            return MoodSummary(
                primaryValue = getApp().getString(R.string.mood_score_placeholder),
                primaryLabel = getApp().getString(R.string.mood_no_data),
                distribution = getApp().getString(R.string.mood_no_data),
                points = emptyList(),
                hasData = false
            )
        }
        // The last record in the list is treated as the most recent one.
        val latest = records.last()
        return when (metricType) {
            MoodMetricType.MOOD -> {
                // Counts every record by its mood label, including labels from the fallback path.
                val distribution = records.groupingBy { moodLabel(it) }.eachCount()
                // DAY shows the latest record's label. Longer ranges show the label that dominates
                // on average per day.
                val displayLabel = if (rangeType == MoodRangeType.DAY) moodLabel(latest) else dailyAverageDominantMood(records)
                MoodSummary(
                    primaryValue = displayLabel,
                    primaryLabel = moodSummaryLabel(rangeType, latest),
                    distribution = distributionText(distribution),
                    points = records.mapNotNull { it.moodValue?.toFloat() },
                    hasData = true
                )
            }
            MoodMetricType.STRESS -> {
                val distribution = records.groupingBy { stressLabel(it.stress) }.eachCount()
                // hasData depends on non-null stress values, so records that all lack stress still
                // give hasData = false.
                val stressValues = records.mapNotNull { it.stress }
                val centerText = if (rangeType == MoodRangeType.DAY) {
                    latest.stress?.roundToInt()?.toString() ?: getApp().getString(R.string.mood_score_placeholder)
                } else {
                    averageStressRange(rangeType, records) ?: getApp().getString(R.string.mood_score_placeholder)
                }
                MoodSummary(
                    primaryValue = centerText,
                    primaryLabel = if (rangeType == MoodRangeType.DAY) stressLabel(latest.stress) else getApp().getString(R.string.mood_average_stress_range),
                    distribution = distributionText(distribution),
                    points = stressValues.map { it.toFloat() },
                    hasData = stressValues.isNotEmpty()
                )
            }
        }
    }

    /**
     * Groups records by bucket, averages each bucket, and reports the lowest and highest averages
     * rounded. Example: a WEEK with daily averages 30.0 and 62.6 gives "30-63".
     */
    private fun averageStressRange(rangeType: MoodRangeType, records: List<EmotionMetricRecord>): String? {
        val averages = records
            .filter { it.stress != null }
            .groupBy { stressRangeKey(rangeType, it) }
            .mapNotNull { (_, group) ->
                group.mapNotNull { it.stress }.takeIf { it.isNotEmpty() }?.average()
            }
        if (averages.isEmpty()) return null
        val minAverage = averages.minOrNull() ?: return null
        val maxAverage = averages.maxOrNull() ?: return null
        return "${minAverage.roundToInt()}-${maxAverage.roundToInt()}"
    }

    private fun stressRangeKey(rangeType: MoodRangeType, record: EmotionMetricRecord): String {
        return when (rangeType) {
            MoodRangeType.DAY -> EmotionDates.timeText(record.time)
            MoodRangeType.WEEK, MoodRangeType.MONTH -> record.dateKey
            // YEAR buckets by the first six characters of the date key. WEEK and MONTH use the
            // whole key, one bucket per day.
            MoodRangeType.YEAR -> record.dateKey.take(6)
        }
    }

    private fun moodSummaryLabel(rangeType: MoodRangeType, latest: EmotionMetricRecord): String {
        return when (rangeType) {
            MoodRangeType.DAY -> displayTime(latest.time)
            MoodRangeType.WEEK, MoodRangeType.MONTH, MoodRangeType.YEAR -> getApp().getString(R.string.mood_daily_average_dominant_mood)
        }
    }

    private fun displayTime(time: String): String {
        val parsed = EmotionDates.timeText(time)
        // Falls back to the first five characters of the raw time when parsing yields an empty
        // string.
        return if (parsed.isEmpty()) time.take(5) else parsed
    }

    private fun moodLabel(record: EmotionMetricRecord): String {
        val textValue = record.moodText?.takeIf { it.isNotBlank() }
        // Non-numeric text wins. Numeric text falls through to moodValue, which is truncated by
        // toInt, so 4.9 becomes 4 and maps to the energy category.
        if (textValue != null && textValue.toDoubleOrNull() == null) {
            return normalizeMoodLabel(textValue)
        }
        return when (record.moodValue?.toInt()) {
            5 -> getApp().getString(R.string.mood_category_calm)
            4 -> getApp().getString(R.string.mood_category_energy)
            3 -> getApp().getString(R.string.mood_category_still)
            2 -> getApp().getString(R.string.mood_category_low)
            1 -> getApp().getString(R.string.mood_category_tense)
            else -> fallbackMoodLabel(record)
        }
    }

    private fun normalizeMoodLabel(label: String): String {
        // The listed literal labels map to the calm category string, and any other text passes
        // through unchanged.
        return when (label) {
            "平和", "平静", "平靜" -> getApp().getString(R.string.mood_category_calm)
            else -> label
        }
    }

    /**
     * Each day adds its label shares (count divided by that day's total), so busy days weigh no
     * more than quiet ones. Example: day one has 3 calm and 1 tense, and day two has 1 tense; calm
     * scores 0.75 and tense 1.25, so tense wins despite fewer records. Dividing by dayCount keeps
     * the order unchanged, and on a tie the label inserted first wins.
     */
    private fun dailyAverageDominantMood(records: List<EmotionMetricRecord>): String {
        val days = records.groupBy { it.dateKey }
        val scores = linkedMapOf<String, Double>()
        days.values.forEach { dayRecords ->
            val dayTotal = dayRecords.size.coerceAtLeast(1)
            dayRecords.groupingBy { moodLabel(it) }.eachCount().forEach { (label, count) ->
                scores[label] = (scores[label] ?: 0.0) + (count.toDouble() / dayTotal)
            }
        }
        val dayCount = days.size.coerceAtLeast(1)
        return scores.maxByOrNull { it.value / dayCount }?.key ?: moodLabel(records.last())
    }

    private fun fallbackMoodLabel(record: EmotionMetricRecord): String {
        // The label with the largest component wins, and ties go to the earlier entry. Missing
        // components are skipped. Tense uses stress plus anxiety, one missing counted as 0.0.
        return listOf(
            getApp().getString(R.string.mood_category_calm) to record.relax,
            getApp().getString(R.string.mood_category_energy) to record.arousal,
            getApp().getString(R.string.mood_category_still) to record.hr,
            getApp().getString(R.string.mood_category_low) to record.fatigue,
            getApp().getString(R.string.mood_category_tense) to (if (record.stress == null && record.anxiety == null) null else (record.stress ?: 0.0) + (record.anxiety ?: 0.0))
        ).mapNotNull { (label, score) -> score?.let { label to it } }
            .maxByOrNull { it.second }?.first ?: getApp().getString(R.string.mood_no_data)
    }

    private fun stressLabel(value: Double?): String {
        // Bands are half-open: 24.9 is relaxed, 25 is normal, 74.9 is medium, and 75 or more is
        // high.
        if (value == null) return getApp().getString(R.string.mood_no_data)
        return when {
            value < 25 -> getApp().getString(R.string.mood_stress_relaxed)
            value < 50 -> getApp().getString(R.string.mood_stress_normal)
            value < 75 -> getApp().getString(R.string.mood_stress_medium)
            else -> getApp().getString(R.string.mood_stress_high)
        }
    }

    private fun distributionText(distribution: Map<String, Int>): String {
        // Produces one "label: count" line per label, joined with newlines.
        return distribution.entries.joinToString(separator = "\n") { "${it.key}: ${it.value}" }
    }

    override fun onCleared() {
        super.onCleared()
    }

    companion object {
        private const val TAG = "RendaToHome"
        private const val PROFILE_PROMPT_PREFERENCES = "mood_wellness_profile_prompt"
        private const val PROFILE_PROMPT_KEY_PREFIX = "missing_profile_prompted_"
    }

    /**
     * Private preferences holding one flag per device key for the missing-profile prompt; read and
     * written only by the two prompt helpers.
     */
    private val profilePromptPreferences = application
        .getSharedPreferences(PROFILE_PROMPT_PREFERENCES, Application.MODE_PRIVATE)
}
