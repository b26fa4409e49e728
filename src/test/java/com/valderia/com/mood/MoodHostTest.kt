/*
 * Checks the app's host provider for the mood library, which is registered at app start, and the
 * mood item of the Home grid. The provider is read from RendaTo.hostProvider. It is then asked for
 * server URLs and keys, the selected watch's wearer profile, a device command, and screens for H5
 * pages and wearer info. The last test finds the item by its text in the main screen's view tree,
 * clicks it through its AdapterView and checks the mood home screen's intent.
 */
package com.valderia.com.mood

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import com.rendato.library.RendaTo
import com.rendato.library.ui.RendaToHomeActivity
import com.rendato.library.ui.RendaToSettingsActivity
import com.valderia.com.net.ServerEnvironment
import com.valderia.com.testing.StartFixture
import com.valderia.com.testing.Waits
import com.valderia.com.ui.activity.DeviceInfoActivity
import com.valderia.com.ui.activity.MainActivity
import com.valderia.com.ui.activity.WebViewActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's host of the mood library (registered by App.onCreate) and the mood entry of the Home tab. */
@RunWith(RobolectricTestRunner::class)
class MoodHostTest {
    /**
     * Read on every use; the !! fails the test at once if app start registered no host.
     */
    private val host get() = RendaTo.hostProvider!!

    @Test
    fun appStartRegistersTheHostWithTheMoodServerOfTheChosenEnvironment() {
        assertTrue(host is RendaToHostProviderImpl)
        assertNull(host.algorithmBaseUrl()) // the library's own server and keys
        assertNull(host.algorithmAccessKey())
        // Switching on the mood test environment changes the host's answer straight away, and the
        // H5 pages use the same base URL.
        ServerEnvironment.setMoodTest(RuntimeEnvironment.getApplication(), true)
        assertEquals("https://mood-test.rendato.example", host.algorithmBaseUrl())
        assertEquals(host.algorithmBaseUrl(), host.h5BaseUrl())
    }

    @Test
    fun wearerProfileIsTheSelectedWatchsProfile() {
        StartFixture.loggedIn().putInt("Id", 2001)
        // currentWearerProfile is a suspend call, so runBlocking waits for it; the !! fails if no
        // profile comes back.
        val profile = runBlocking { host.currentWearerProfile() }!!
        assertEquals("Xiaoming", profile.nickName)
        assertEquals("13900000011", profile.phone)
        assertEquals(1, profile.gender)
        assertTrue(profile.birthday!!.startsWith("2015-03-12"))
    }

    @Test
    fun moodSettingGoesToTheWatchThroughTheAppsCommandPath() {
        StartFixture.loggedIn().putInt("Id", 2001)
        Robolectric.buildActivity(Activity::class.java).setup() // the screen the command is sent from
        // Runs on the main dispatcher, so the command advances only as the main looper runs while
        // Waits.until waits for the Deferred.
        val sent = CoroutineScope(Dispatchers.Main).async { host.sendDeviceCommand("9995", "0-10,1-30,0-60") }
        Waits.until { sent.isCompleted }
        // getCompleted needs the Deferred to be complete, which the wait above ensures; the
        // reply's state must be 0.
        assertEquals(0, sent.getCompleted().state)
    }

    @Test
    fun wearerInfoAndMoodPagesOpenInTheAppsScreens() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The H5 page opens in the app's web screen with the URL passed through unchanged.
        host.openH5(activity, "https://mood.rendato.example/app-h5/hrv-openapi-h5/history?deviceId=1", "History")
        assertEquals("https://mood.rendato.example/app-h5/hrv-openapi-h5/history?deviceId=1",
            Waits.started(WebViewActivity::class.java).getStringExtra("URL"))
        host.openWearerInfo(activity)
        Waits.started(DeviceInfoActivity::class.java)
    }

    @Test
    fun moodItemOfTheHomeGridOpensMoodHomeForTheWatch() { // code 9995
        StartFixture.loggedIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var item: View? = null
        // The grid fills after start, so the item is searched for until its text appears.
        Waits.until { item = find(main.window.decorView, "Mood"); item != null }
        // Climbs from the text view to the grid's direct child, the view that AdapterView
        // positions refer to.
        while (item!!.parent !is AdapterView<*>) item = item!!.parent as View
        val grid = item!!.parent as AdapterView<*>
        val position = grid.getPositionForView(item)
        // Clicks through the AdapterView, so the grid's item click listener runs as a tap would.
        grid.performItemClick(item, position, grid.getItemIdAtPosition(position))
        val intent = Waits.started(RendaToHomeActivity::class.java)
        // The mood home screen gets the watch's serial number, and a command value under the
        // settings screen's extra key.
        assertEquals("867000000000011", intent.getStringExtra(RendaToHomeActivity.EXTRA_SERIAL_NUMBER))
        assertEquals("0-10,1-30,0-60", intent.getStringExtra(RendaToSettingsActivity.EXTRA_CMD_VALUE))
    }

    /**
     * Depth-first search that returns the first view, in child order, whose text exactly equals
     * the given string, or null if there is none.
     */
    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }
}
