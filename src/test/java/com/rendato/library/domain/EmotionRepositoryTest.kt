/*
 * Tests EmotionRepository over FakeMoodServer. It covers which day refreshes reach the server,
 * what Room holds afterwards, which dates count as available, and how the simple-test calls turn
 * replies into results or exceptions. Each test starts on a reset database and a freshly
 * configured host.
 */
package com.rendato.library.domain

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.rendato.library.FakeHost
import com.rendato.library.FakeMoodServer
import com.rendato.library.FakeMoodServer.Companion.STAR
import com.rendato.library.FakeMoodServer.Companion.record
import com.rendato.library.RendaTo
import com.rendato.library.RendaToDevice
import com.rendato.library.data.EmotionHealthDatabase
import com.rendato.library.resetMoodDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EmotionRepositoryTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance per test, so each test gets its own server and port.
     */
    private val server = FakeMoodServer()
    private val device = RendaToDevice("3", "IMEI-3")

    @Before
    fun setUp() {
        resetMoodDatabase()
        RendaTo.configure(FakeHost(server.baseUrl))
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun refreshingADayReplacesThatDayOnlyAndKeepsItsAvailableDate() = runBlocking {
        val repository = EmotionRepository(app)
        server.day(STAR, "20240305", record("2024-03-05 08:00:00", mood = 5))
        server.day(STAR, "20240306", record("2024-03-06 08:00:00", mood = 4), record("2024-03-06 09:00:00", mood = 3))
        repository.refreshDay(device, MoodMetricType.MOOD, "20240305", force = false)
        repository.refreshDay(device, MoodMetricType.MOOD, "20240306", force = false)
        // The server now answers an empty day for 20240306, but the non-forced refresh below is
        // not expected to ask for it.
        server.day(STAR, "20240306")
        repository.refreshDay(device, MoodMetricType.MOOD, "20240306", force = false)
        // Two requests only: the repeated non-forced refresh of an already fetched day was
        // answered locally.
        assertEquals(2, server.calls.size)

        repository.refreshDay(device, MoodMetricType.MOOD, "20240306", force = true)
        val dao = EmotionHealthDatabase.get(app).emotionHealthDao()
        // The forced refresh of the now-empty day removed only that day's rows, and 20240305 is
        // left.
        assertEquals(listOf("20240305"), dao.metricRecords("IMEI-3", "starByDate", "20240301", "20240331").map { it.dateKey })
        // The emptied day still counts as available.
        assertEquals(setOf("20240305", "20240306"),
            repository.availableDateKeys(device, MoodMetricType.MOOD, "20240101", "20241231"))
    }

    @Test
    fun simpleTestStatusAndStopReachTheServer() = runBlocking {
        server.responses["/openapi/hrv-test/simple/status"] = """{"code":0,"data":{"State":3}}"""
        server.responses["/openapi/hrv-test/simple/stop"] = """{"code":1,"msg":"not running"}"""
        val repository = EmotionRepository(app)

        assertEquals(3, repository.refreshSimpleTestStatus(device, "T-1"))
        // The code 1 reply surfaces as an exception carrying the reply's msg.
        val error = runCatching { repository.stopSimpleTest(device, "T-1") }.exceptionOrNull()
        assertEquals("not running", error?.message)
        // The access key goes out as the x-appid query parameter, beside the device's IMEI and the
        // test id.
        assertEquals(listOf("test-ak", "IMEI-3", "T-1"), server.calls.last().query.let { listOf(it["x-appid"], it["deviceId"], it["testId"]) })
    }
}
