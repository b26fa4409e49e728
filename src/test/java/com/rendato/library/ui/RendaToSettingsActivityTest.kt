/*
 * Checks that RendaToSettingsActivity turns a tap into a command for the watch and reports the
 * outcome. Each test opens the screen with a value such as "0-10,0-30,0-60", taps a row or the
 * smart switch, and waits for the shared FakeHost to record something. The test then compares the
 * command the host received, what it was told changed, any toast, and the result the activity set.
 * The host answers every command with commandResult, so a test sets that before opening the
 * screen.
 */
package com.rendato.library.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.ViewGroup
import org.robolectric.RuntimeEnvironment
import com.rendato.library.FakeHost
import com.rendato.library.R
import com.rendato.library.RendaTo
import com.rendato.library.RendaToCommandResult
import com.rendato.library.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RendaToSettingsActivityTest {
    /**
     * One host per test instance: it records each sent command and each reported change as (code,
     * value) pairs, and answers with commandResult.
     */
    private val host = FakeHost("http://localhost:1")

    /**
     * RendaTo is configured before each test, so the activity sends its commands to this host
     * rather than to one left over from a previous test.
     */
    @Before
    fun setUp() = RendaTo.configure(host)

    /**
     * The value arrives in EXTRA_CMD_VALUE as the activity would receive it; setup() carries the
     * activity through create, start and resume, so its views exist when this returns.
     */
    private fun open(cmdValue: String) = Robolectric.buildActivity(
        RendaToSettingsActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), RendaToSettingsActivity::class.java)
            .putExtra(RendaToSettingsActivity.EXTRA_CMD_VALUE, cmdValue)
    ).setup().get()

    @Test
    fun pickingAFrequencySendsItToTheWatchAndReturnsTheNewValue() {
        val activity = open("0-10,1-30,0-60")
        val rows = activity.findViewById<ViewGroup>(R.id.frequencyGroup)
        // Rows are listed largest first with dividers between them: 60, 30, 10.
        rows.getChildAt(4).performClick()
        // A change is recorded only after the host accepts the command, so this is the point from
        // which the result can be checked.
        idleUntil { host.changedValues.isNotEmpty() }

        // Row index 4 is the 10 entry (0 is 60, 2 is 30, 1 and 3 are dividers), so the value
        // becomes "1-10,0-30,0-60": only the picked entry is flagged.
        assertEquals(listOf("9995" to "1-10,0-30,0-60"), host.commands)
        assertEquals(listOf("9995" to "1-10,0-30,0-60"), host.changedValues)
        // On success the activity hands the new value back to its caller, in the same extra it was
        // opened with.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("1-10,0-30,0-60", shadowOf(activity).resultIntent.getStringExtra(RendaToSettingsActivity.EXTRA_CMD_VALUE))
    }

    @Test
    fun aRefusedCommandRollsTheSwitchBackAndReturnsNothing() {
        // A nonzero state with a message makes the host refuse every command in this test.
        host.commandResult = RendaToCommandResult(1, "watch offline")
        val activity = open("0-10,0-30,0-60")
        activity.findViewById<android.view.View>(R.id.smartSwitch).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }

        // The switch still sent its change, which flagged the 60 entry, before the refusal rolled
        // it back.
        assertEquals(listOf("9995" to "0-10,0-30,1-60"), host.commands)
        assertEquals("watch offline", ShadowToast.getTextOfLatestToast())
        // After the rollback the frequency rows stay hidden, as they were with the switch off.
        assertEquals(android.view.View.GONE, activity.findViewById<android.view.View>(R.id.frequencyGroup).visibility)
        assertTrue(host.changedValues.isEmpty())
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun aRefusedCommandWithoutAMessageShowsItsState() {
        // Without a message, the refusal falls back to showing its state.
        host.commandResult = RendaToCommandResult(1, null)
        val activity = open("0-10,0-30,0-60")
        activity.findViewById<android.view.View>(R.id.smartSwitch).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("State=1", ShadowToast.getTextOfLatestToast())
    }
}
