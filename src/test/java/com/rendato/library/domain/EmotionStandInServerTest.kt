/*
 * Starts StandInServer, then clears both the database singleton and RendaTo's host provider. It
 * force-refreshes one day for a device and reads that day back from Room to check the parsed
 * times, mood values, mood texts and a null hr.
 */
package com.rendato.library.domain

import android.app.Application
import com.rendato.library.RendaTo
import com.rendato.library.RendaToDevice
import com.rendato.library.data.EmotionHealthDatabase
import com.rendato.library.resetMoodDatabase
import com.valderia.com.testing.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The library's default server and keys (no host provider), answered by the stand-in mood server. */
@RunWith(RobolectricTestRunner::class)
class EmotionStandInServerTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun aSeededDayIsFetchedSignedAndParsed() = runBlocking {
        StandInServer.start()
        resetMoodDatabase()
        // hostProvider is static, so setting it to null undoes any configure call an earlier test
        // made in this JVM.
        RendaTo::class.java.getDeclaredField("hostProvider").apply { isAccessible = true }.set(null, null)
        val device = RendaToDevice("2001", "867000000000011")
        EmotionRepository(app).refreshDay(device, MoodMetricType.MOOD, "20261201", force = true)
        val rows = EmotionHealthDatabase.get(app).emotionHealthDao()
            .metricRecords("867000000000011", "starByDate", "20261201", "20261201")
        // Times are stored as HH:mm and mood values as Double.
        assertEquals(listOf("08:20" to 5.0, "15:10" to 2.0), rows.map { it.time to it.moodValue })
        assertEquals(listOf("平和", "低落"), rows.map { it.moodText })
        assertEquals(null, rows[0].hr)
    }
}
