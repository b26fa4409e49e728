package com.calvemex.moonad

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import com.calvemex.adlibrary.AdApp
import com.calvemex.adlibrary.AdCallback
import com.calvemex.adlibrary.AdManager_Factory
import com.calvemex.adlibrary.MMKVManageAd
import com.calvemex.adlibrary.entity.AdConfig
import com.calvemex.adlibrary.entity.AdImage
import com.calvemex.adlibrary.view.MoonAdLayout
import com.valderia.com.AppComponent
import com.valderia.com.testing.StandInServer
import com.valderia.com.testing.Waits
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Ad rules and the TopOn stand-in's "no fill", with the stand-in ad server. */
@RunWith(RobolectricTestRunner::class)
class AdLibraryTest {

    private lateinit var activity: Activity
    private lateinit var layout: MoonAdLayout
    private val calls = mutableListOf<String>()
    /**
     * Records only the callback names, in call order; arguments are dropped, so the countdown and
     * ad source are never checked.
     */
    private val callback = object : AdCallback() {
        override fun goToNext() { calls += "next" }
        override fun load() { calls += "load" }
        override fun show(countDownTime: Int, adSource: Int) { calls += "show" }
    }

    @Before
    fun setUp() {
        StandInServer.start()
        // uid "42" is the value the link test expects in its uid parameter.
        MMKVManageAd.uid = "42"
        MMKVManageAd.isVip = false
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        layout = MoonAdLayout(activity)
    }

    @Test

    fun configFromTheServerReplacesTheCachedOne() {
        // The wait ends only when the list holds three entries, so if the cached one-entry list
        // were kept, the test would time out instead of failing an assert.
        MMKVManageAd.adConfigList = listOf(AdConfig("home_banner", adStatus = 1))
        AdManager_Factory.create { AdApp.app.netManager }.get().getAdConfig(null, null)
        Waits.until { MMKVManageAd.adConfigList?.size == 3 }
        assertEquals("splash", MMKVManageAd.adConfigList!![0].id)
    }

    @Test
    fun splashWithNoFillGoesOnAndCountsNoShow() {
        // With no fill, the recorded order must be load then next, and splashAdTimes stays 0, so
        // an unshown ad is not counted.
        MMKVManageAd.adConfigList = listOf(AdConfig("splash", adStatus = 1, frequency = 1, limit = 3, adSource = 1))
        AppComponent.of(activity).splashAdUtil.get().initAd(activity, "splash-placement", 3000, callback, layout)
        Waits.until { "next" in calls }
        assertEquals(listOf("load", "next"), calls)
        assertEquals(0, MMKVManageAd.splashAdTimes)
    }

    @Test
    fun bannerOnIntervalRuleSkipsUntilTheIntervalIsReached() {
        // With showInterval 2 and the counter at 0, the call goes straight to next without load,
        // and the counter becomes 1.
        MMKVManageAd.adConfigList = listOf(AdConfig("home_banner", adStatus = 1, frequency = 3, showInterval = 2, limit = 5))
        MMKVManageAd.mineBannerAdIntervalTimes = 0
        AppComponent.of(activity).bannerAdUtil.get().initAd(activity, "banner", callback, layout, "home_banner")
        assertEquals(listOf("next"), calls)
        assertEquals(1, MMKVManageAd.mineBannerAdIntervalTimes)
    }

    @Test
    fun interstitialWithNoFillLoadsThenGoesOn() {
        MMKVManageAd.adConfigList = listOf(AdConfig("function_interstitial", adStatus = 1, frequency = 1, limit = 2, adSource = 1))
        AppComponent.of(activity).interstitialAdUtil.get()
            .initAd(activity, "interstitial", callback, layout, "function_interstitial")
        Waits.until { "next" in calls }
        assertEquals(listOf("load", "next"), calls)
        assertEquals(0, MMKVManageAd.functionInterstitialAdTimes)
    }

    @Test
    fun ownAdTapOpensItsLinkWithTheTokensFilledIn() {
        // Both tokens reach the link Base64-encoded, so they are compared after decoding with
        // flags 0; uid is inserted as plain text.
        MMKVManageAd.appToken = "??>" // Base64 "Pz8+"
        MMKVManageAd.wwsToken = "wws"
        var clicked = false
        layout.imageClickListener = { clicked = true }
        val image = ImageView(activity)
        layout.loadImage(image, AdImage("ad/1.png", "https://h5.example/act?uid={uid}&appToken={appToken}&wwsToken={wwsToken}"))
        image.performClick()
        // The tap must both start an ACTION_VIEW activity for the filled-in link and run the
        // layout's imageClickListener.
        val intent = shadowOf(activity).nextStartedActivity
        assertTrue(clicked)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        val url = intent.data!!
        assertEquals("42", url.getQueryParameter("uid"))
        assertEquals("??>", String(android.util.Base64.decode(url.getQueryParameter("appToken"), 0)))
        assertEquals("wws", String(android.util.Base64.decode(url.getQueryParameter("wwsToken"), 0)))
    }

    @Test
    fun carouselShownAgainStillAdvancesOnePagePerInterval() {
        // Shows the same two images twice; exactly 101 after one second of main-looper time means
        // the repeat did not add a second advance per interval.
        val images = listOf(AdImage("ad/1.png"), AdImage("ad/2.png"))
        layout.showViewPager(images, 0, 1)
        layout.showViewPager(images, 0, 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(101, layout.vp.currentItem)
    }
}
