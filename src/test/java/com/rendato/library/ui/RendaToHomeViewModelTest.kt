/*
 * Tests RendaToHomeViewModel on its own, with FakeHost pointing it at a FakeMoodServer. A test
 * binds a device, selects days, metrics and ranges, then reads summary, records, message and the
 * navigation LiveData. bind() and open() each wait for an exact number of server calls plus the
 * end of loading. That keeps the later call counts exact: one call for binding and one per opened
 * day.
 */
package com.rendato.library.ui

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.rendato.library.FakeHost
import com.rendato.library.FakeMoodServer
import com.rendato.library.FakeMoodServer.Companion.METRIC
import com.rendato.library.FakeMoodServer.Companion.STAR
import com.rendato.library.FakeMoodServer.Companion.record
import com.rendato.library.RendaTo
import com.rendato.library.RendaToDevice
import com.rendato.library.RendaToWearerProfile
import com.rendato.library.domain.MoodMetricType
import com.rendato.library.domain.MoodRangeType
import com.rendato.library.idleUntil
import com.rendato.library.resetMoodDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class RendaToHomeViewModelTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = FakeMoodServer()
    private val host = FakeHost(server.baseUrl)
    /**
     * Created in setUp, after the database reset and RendaTo.configure, so it starts on this
     * test's host and database.
     */
    private lateinit var vm: RendaToHomeViewModel

    @Before
    fun setUp() {
        resetMoodDatabase()
        RendaTo.configure(host)
        vm = RendaToHomeViewModel(app)
        vm.summary.observeForever { }
        vm.message.observeForever { }
    }

    @After
    fun tearDown() = server.close()

    private fun bind() {
        vm.bindDevice(RendaToDevice("7", "IMEI-7"))
        idleUntil { server.calls.size == 1 && vm.loading.value == false }
    }

    /** Selects a past day and waits until its records came from the server and Room. */
    private fun open(dateKey: String) {
        val before = server.calls.size
        vm.selectDate(dateKey)
        // all() is true for an empty list, so a day the server returns empty also passes once
        // records is non-null.
        idleUntil { server.calls.size == before + 1 && vm.loading.value == false && vm.records.value?.all { it.dateKey == dateKey } == true }
    }

    @Test
    fun moodTabShowsLatestMoodForADayAndDailyAverageDominantMoodForAWeek() {
        server.day(STAR, "20240305", record("2024-03-05 08:00:00", mood = 5), record("2024-03-05 09:00:00", mood = 5))
        // Array(4) adds mood 2 at 10:00, 11:00, 12:00 and 13:00, after one mood 5 at 08:00.
        server.day(STAR, "20240306", record("2024-03-06 08:00:00", mood = 5),
            *Array(4) { record("2024-03-06 1$it:00:00", mood = 2) })
        bind()
        open("20240305")
        open("20240306")
        idleUntil { vm.summary.value?.primaryLabel == "13:00" }
        assertEquals("低落", vm.summary.value!!.primaryValue)
        assertEquals("平和: 1\n低落: 4", vm.summary.value!!.distribution)

        // Per-day shares: calm is 2/2 and 1/5, averaging 0.6, while low is 0/2 and 4/5, averaging
        // 0.4.
        vm.selectRange(MoodRangeType.WEEK)
        // Low has more records (4 to 3), but calm wins each day's share on average.
        idleUntil { vm.summary.value?.primaryLabel == "日均主导情绪" }
        assertEquals("平和", vm.summary.value!!.primaryValue)
    }

    @Test
    fun aRecordWithOnlyATimeShowsNoMood() {
        // A record with only a time still becomes the latest entry, labelled by its time with
        // "暂无数据" as the value.
        server.day(STAR, "20240305", record("2024-03-05 08:00:00"))
        bind()
        open("20240305")
        idleUntil { vm.summary.value?.primaryLabel == "08:00" }
        assertEquals("暂无数据", vm.summary.value!!.primaryValue)
    }

    @Test
    fun stressTabShowsLatestValueAndBandForADayAndRangeOfDailyAveragesForAWeek() {
        server.day(METRIC, "20240305", record("2024-03-05 08:00:00", stress = 30), record("2024-03-05 09:00:00", stress = 40))
        server.day(METRIC, "20240306", record("2024-03-06 08:00:00", stress = 20), record("2024-03-06 09:00:00", stress = 60))
        bind()
        // Switching metric fetches today again for stress, hence two calls before any day is
        // opened.
        vm.selectMetric(MoodMetricType.STRESS)
        idleUntil { server.calls.size == 2 && vm.loading.value == false }
        open("20240305")
        open("20240306")
        idleUntil { vm.summary.value?.primaryValue == "60" }
        assertEquals("中等", vm.summary.value!!.primaryLabel)
        assertTrue(server.calls.last().query["metrics"]!!.startsWith("hr,"))

        vm.selectRange(MoodRangeType.WEEK)
        idleUntil { vm.summary.value?.primaryLabel == "平均压力范围" }
        // The daily averages are (30+40)/2 = 35 and (20+60)/2 = 40, shown as lowest-highest.
        assertEquals("35-40", vm.summary.value!!.primaryValue)
    }

    @Test
    fun weekReadsMondayToSundayFromTheDatabaseInDayOrderAndResyncsOnlyTheSelectedDay() {
        server.day(STAR, "20240305", record("2024-03-05 09:00:00", mood = 4))
        server.day(STAR, "20240306", record("2024-03-06 08:00:00", mood = 3))
        // 4 to 10 March 2024 runs Monday to Sunday, so 20240311 belongs to the next week.
        server.day(STAR, "20240310", record("2024-03-10 07:00:00", mood = 5))
        server.day(STAR, "20240311", record("2024-03-11 06:00:00", mood = 1))
        bind()
        listOf("20240305", "20240306", "20240311", "20240310").forEach(::open)

        vm.selectRange(MoodRangeType.WEEK)
        idleUntil { vm.records.value?.size == 3 }
        assertEquals(listOf("20240305", "20240306", "20240310"), vm.records.value!!.map { it.dateKey })
        // Bind plus four opens; switching to the week read the database without a request.
        assertEquals(5, server.calls.size)

        vm.refresh(force = true)
        idleUntil { server.calls.size == 6 && vm.loading.value == false }
        // A forced refresh asks only for the selected day, the last one opened, from that day up
        // to the next.
        assertEquals("20240310", server.calls.last().query["startDate"])
        assertEquals("20240311", server.calls.last().query["endDate"])
    }

    @Test
    fun futureDateIsRejectedAndDatesWithDataAreKnownForTheYear() {
        server.day(STAR, "20240305", record("2024-03-05 09:00:00", mood = 4))
        server.day(STAR, "20231231", record("2023-12-31 09:00:00", mood = 4))
        bind()
        open("20231231")
        open("20240305")
        // Only dates in the selected day's year count, so 20231231 has data but is left out.
        idleUntil { vm.currentAvailableDateKeys() == setOf("20240305") }

        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        vm.selectDate("%tY%<tm%<td".format(tomorrow))
        assertEquals("不能选择未来的日期", vm.message.value)
        // The rejected date caused no request, so the count is still bind plus two opens.
        assertEquals(3, server.calls.size)
    }

    @Test
    fun refreshErrorsTellUnsyncedWatchDataFromNetworkFailure() {
        server.responses[STAR] = """{"code":400,"msg":"no data"}"""
        vm.bindDevice(RendaToDevice("7", "IMEI-7"))
        // A code 400 reply gives the unsynced-data message, while the code 500 reply below gives
        // the network-error message.
        idleUntil { vm.message.value == "手表数据尚未同步" && vm.loading.value == false }

        server.responses[STAR] = """{"code":500,"msg":"boom"}"""
        vm.refresh(force = true)
        idleUntil { vm.message.value == "网络异常，请稍后重试" && vm.loading.value == false }
    }

    @Test
    fun testAnalysisAsksForTheProfileOnceThenStartsWatchAndServerTestAndOpensTheTestPage() {
        host.profile = RendaToWearerProfile("Lily", "13800000000", 2, "1900-01-01")
        server.responses["/openapi/hrv-test/simple/start"] = """{"code":0,"data":{"testId":"T-42"}}"""
        var dialogs = 0
        vm.profileMissingDialog.observeForever { dialogs++ }
        bind()

        // The first click only raises the profile dialog and sends nothing, even though every
        // profile field is filled.
        vm.onTestAnalysisClicked()
        idleUntil { vm.testAnalysisLoading.value == false && dialogs == 1 }
        assertTrue(host.commands.isEmpty())

        vm.onTestAnalysisClicked()
        idleUntil { vm.openEmotionTestH5.value != null }
        // The second click goes ahead: the watch gets command 9994 with value 1 through the host,
        // then the server start call follows.
        assertEquals(listOf("9994" to "1"), host.commands)
        val start = server.calls.last()
        assertEquals("/openapi/hrv-test/simple/start", start.path)
        assertEquals("2", start.query["sex"])
        assertTrue(start.signOk)
        // The birthday loses its dashes and sex passes through unchanged, while duration=5 is
        // fixed in the URL.
        assertEquals(
            "https://h5.example/app-h5/hrv-openapi-h5/test?x-appid=test-ak&deviceId=IMEI-7&duration=5&name=Lily" +
                "&phone=13800000000&sex=2&birthday=19000101&enableBack=true&enableHistory=true&canGoBack=true",
            vm.openEmotionTestH5.value
        )
        assertEquals(1, dialogs)
    }

    @Test
    fun mockRriUploadSendsSignedSamplesThenRefreshes() {
        bind()
        vm.uploadMockRriTestData()
        // The wait also needs a mood request after the uploads, which is the refresh that follows
        // the upload.
        idleUntil { vm.message.value?.startsWith("已上传") == true && server.calls.last().path == STAR }
        val uploads = server.calls.filter { it.path == "/iot-api/openapi/rri" }
        assertEquals("已上传${uploads.size}条模拟数据", vm.message.value)
        // Any count from 35 to 40 is accepted. Each upload must carry a valid sign and an rri
        // array, and the message reports the same count.
        assertTrue(uploads.size in 35..40 && uploads.all { it.signOk && it.body.contains("\"rri\":[") })
    }
}
