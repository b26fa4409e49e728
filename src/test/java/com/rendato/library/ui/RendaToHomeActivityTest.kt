/*
 * Robolectric tests that enter RendaToHomeActivity the way the host app does, through
 * RendaTo.launchHome, with FakeHost pointed at a FakeMoodServer. launch() takes the intent that
 * launchHome started, builds the activity from it, and waits for the first request and the end of
 * loading so each test starts from a settled screen. The tests check the shown mood and the signed
 * query, the missing-profile dialog, the report URL, and the settings round trip.
 */
package com.rendato.library.ui

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.rendato.library.FakeHost
import com.rendato.library.FakeMoodServer
import com.rendato.library.FakeMoodServer.Companion.STAR
import com.rendato.library.FakeMoodServer.Companion.record
import com.rendato.library.R
import com.rendato.library.RendaTo
import com.rendato.library.RendaToWearerProfile
import com.rendato.library.idleUntil
import com.rendato.library.resetMoodDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class RendaToHomeActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = FakeMoodServer()
    private val host = FakeHost(server.baseUrl)

    @Before
    fun setUp() {
        resetMoodDatabase()
        RendaTo.configure(host)
    }

    @After
    fun tearDown() = server.close()

    /**
     * %tY, %<tm and %<td reuse the one Calendar argument to give yyyyMMdd, so 5 March 2024 becomes
     * "20240305".
     */
    private fun key(calendar: Calendar) = "%tY%<tm%<td".format(calendar)

    private fun launch(cmdValue: String = "0-10,0-30,0-60"): RendaToHomeActivity {
        RendaTo.launchHome(app, "9", "IMEI-9", cmdValue)
        // launchHome starts the activity on the application context, so the intent is recorded on
        // the application's shadow.
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(RendaToHomeActivity::class.java, intent).setup().get()
        val vm = androidx.lifecycle.ViewModelProvider(activity)[RendaToHomeViewModel::class.java]
        // ViewModelProvider(activity) gives the instance the activity uses, so loading here is the
        // screen's own flag.
        idleUntil { server.calls.isNotEmpty() && vm.loading.value == false }
        return activity
    }

    @Test
    fun moodEntryOpensHomeForTheWatchAndShowsTodaysDownloadedMood() {
        val today = Calendar.getInstance()
        val tomorrow = (today.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 1) }
        // %tF gives yyyy-MM-dd, the date part of each record's time.
        val day = "%tF".format(today)
        server.day(STAR, key(today), record("$day 08:20:00", mood = 5), record("$day 09:30:00", mood = 4))

        RendaTo.launchHome(app, "9", "IMEI-9", "0-10,0-30,0-60")
        // Only inspected here; launch() below starts the screen again.
        val intent = shadowOf(app).peekNextStartedActivity()
        assertEquals(RendaToHomeActivity::class.java.name, intent.component!!.className)
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        val activity = launch()

        val value = activity.findViewById<android.widget.TextView>(R.id.primaryValueText)
        // The later record, mood 4 at 09:30, is the one shown: "活力" as the value and its time as
        // the status.
        idleUntil { value.text.toString() == "活力" }
        assertEquals("09:30", activity.findViewById<android.widget.TextView>(R.id.primaryStatusText).text.toString())
        val query = server.calls.first().query
        // Today's request spans today to tomorrow as yyyyMMdd and asks for three metrics.
        assertEquals(listOf("IMEI-9", key(today), key(tomorrow), "mood,stress,fatigue"),
            listOf(query["deviceId"], query["startDate"], query["endDate"], query["metrics"]))
        assertTrue(server.calls.first().signOk)
    }

    @Test
    fun missingProfileDialogOpensTheWearerInfoPage() {
        // A blank name, no phone, 0 and no birthday make the profile count as missing.
        host.profile = RendaToWearerProfile("", null, 0, null)
        val activity = launch()
        activity.findViewById<android.view.View>(R.id.testButton).performClick()
        idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }

        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { host.wearerInfoOpenedFrom != null }
        assertEquals(activity, host.wearerInfoOpenedFrom)
        // Confirming the dialog only opens the wearer page, and no device command is sent.
        assertTrue(host.commands.isEmpty())
    }

    @Test
    fun reportButtonOpensTheReportHistoryPage() {
        val activity = launch()
        activity.findViewById<android.view.View>(R.id.reportButton).performClick()
        idleUntil { host.openedUrls.isNotEmpty() }
        // Built from h5BaseUrl, the access key as x-appid, the IMEI as deviceId, and enableBack.
        assertEquals(
            listOf("https://h5.example/app-h5/hrv-openapi-h5/history?x-appid=test-ak&deviceId=IMEI-9&enableBack=true"),
            host.openedUrls
        )
    }

    @Test
    fun settingsGetTheCurrentCommandValueAndTheHomeKeepsTheReturnedOne() {
        val activity = launch()
        activity.findViewById<android.view.View>(R.id.settingButton).performClick()
        val first = shadowOf(activity).nextStartedActivityForResult
        assertEquals("0-10,0-30,0-60", first.intent.getStringExtra(RendaToSettingsActivity.EXTRA_CMD_VALUE))

        // Delivers a changed value as the settings result. The second settings launch carries it,
        // so the home keeps what came back.
        shadowOf(activity).receiveResult(first.intent, Activity.RESULT_OK,
            Intent().putExtra(RendaToSettingsActivity.EXTRA_CMD_VALUE, "0-10,1-30,0-60"))
        activity.findViewById<android.view.View>(R.id.settingButton).performClick()
        assertEquals("0-10,1-30,0-60",
            shadowOf(activity).nextStartedActivityForResult.intent.getStringExtra(RendaToSettingsActivity.EXTRA_CMD_VALUE))
    }
}
