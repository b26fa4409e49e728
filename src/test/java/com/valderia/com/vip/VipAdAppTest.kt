/*
 * Runs the ad library and the VIP centre inside the app under Robolectric against the
 * StandInServer. Tests set the shared fields of MMKVManageAd and MoonConst.moonLogin directly,
 * then build an activity. Waits idles the main looper until a view changes or another activity
 * starts. signOut clears the session after each test, because these static fields outlive a test.
 */
package com.valderia.com.vip

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvemex.adlibrary.AdApp
import com.calvemex.adlibrary.AdManager_Factory
import com.calvemex.adlibrary.MMKVManageAd
import com.calvemex.adlibrary.entity.AdConfig
import com.calvemex.adlibrary.entity.NewAdConfig
import com.calvemex.adlibrary.view.MoonAdLayout
import com.calvemex.moonlibrary.MoonConst
import com.calvemex.moonlibrary.entity.AESKey
import com.calvemex.moonlibrary.entity.MoonLogin
import com.calvemex.moonlibrary.entity.VipEvent
import com.calvemex.moonlibrary.entity.VipStatus
import com.calvemex.moonlibrary.ui.vip.VipActivity
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.valderia.com.R
import com.valderia.com.testing.StartFixture
import com.valderia.com.testing.Waits
import com.valderia.com.ui.activity.LoginActivity
import com.valderia.com.ui.activity.MainActivity
import com.valderia.com.ui.activity.ShowActivity
import com.valderia.com.ui.fragment.MyFragment
import com.valderia.com.wxapi.WXPayEntryActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import com.calvemex.moonlibrary.R as MoonR

/** The VIP and ad jobs as the app reaches them: splash, Mine-tab banner, VIP status, the VIP centre's payment. */
@RunWith(RobolectricTestRunner::class)
class VipAdAppTest {

    @After
    fun signOut() {
        MoonConst.moonLogin = null // a session left behind is read by a later test's app while its own login clears it
    }

    @Test
    fun splashShowsTheServersOwnImageThenGoesOnToLogin() {
        // These are set before ShowActivity is built, so the splash config is in place from the
        // activity's first step.
        MMKVManageAd.concur = true
        MMKVManageAd.isVip = false
        MMKVManageAd.adConfigList = listOf(AdConfig("splash", adStatus = 1, frequency = 1, limit = 3, adSource = 2, countDownTime = 2))
        val show = Robolectric.buildActivity(ShowActivity::class.java).setup().get()
        val ad = show.findViewById<MoonAdLayout>(R.id.moon_ad_layout)
        Waits.until { ad.visibility == View.VISIBLE }
        // Each pass moves the looper 500 ms forward so the countdown can run out, until the splash
        // finishes and LoginActivity is the next activity started.
        Waits.until { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); show.isFinishing }
        Waits.started(LoginActivity::class.java)
    }

    /** MainActivity after the stand-in refused the VIP login (no key to read it), which turns the ads off. */
    private fun mainWithAdsOff(): MainActivity {
        // Stores the main account's login first, then clears VIP state, token and session, so
        // MainActivity starts from none of them.
        StartFixture.loggedIn()
        MMKVManageAd.isVip = false
        MMKVManageAd.wwsToken = null
        MoonConst.moonLogin = null
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits until the app's startup has set wwsToken again.
        Waits.until { MMKVManageAd.wwsToken != null }
        return main
    }

    @Test
    fun homeInterstitialLoadsTheServersOwnImageWhenAConfigArrives() {
        val main = mainWithAdsOff()
        // The config is replaced and NewAdConfig is posted after MainActivity is up, so the
        // interstitial has to come from the event.
        MMKVManageAd.adConfigList = listOf(AdConfig("function_interstitial", adStatus = 1, frequency = 1, limit = 3, adSource = 2))
        EventBus.getDefault().post(NewAdConfig())
        val ad = main.findViewById<MoonAdLayout>(R.id.moon_ad_layout)
        Waits.until { ad.visibility == View.VISIBLE } // the close view follows once the image is drawn
    }

    @Test
    fun mineTabBannerComesWithTheServersAdConfigAndVipStatusHidesIt() { // 15, 3
        val main = mainWithAdsOff()
        // Fetches the ad config through the ad library's own network manager, then waits for the
        // Mine tab banner to show.
        AdManager_Factory.create { AdApp.app.netManager }.get().getAdConfig(null, null)
        val mine = main.supportFragmentManager.fragments.first { it is MyFragment }
        val banner = mine.requireView().findViewById<MoonAdLayout>(R.id.moon_banner_ad_layout)
        Waits.until { banner.visibility == View.VISIBLE }

        // Posting a VIP status hides the banner, sets isVip and drops the ad configs before post
        // returns, which is why no wait follows.
        EventBus.getDefault().post(VipEvent(VipStatus(true, "2030-01-01 00:00:00")))
        assertEquals(View.GONE, banner.visibility)
        assertTrue(MMKVManageAd.isVip)
        assertEquals(null, MMKVManageAd.adConfigList)
    }

    @Test
    fun vipCentrePaysOnlyWhenTheServerHasTheOrderPaid() {
        // Seeds a session directly instead of logging in, and registers the WeChat package so the
        // pay path finds it installed.
        MoonConst.moonLogin = MoonLogin(token = "moon-seeded-session", id = 1,
            secretKey = AESKey(key = "c3LyacBhyx8ov09gZDmoMU==", iv = "c3PuhvRozw9zx06aBXs6JX=="))
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val vip = Robolectric.buildActivity(VipActivity::class.java, Intent().putExtra("userName", "Lin Mei")).setup().get()
        val packages = vip.findViewById<RecyclerView>(MoonR.id.rv_pay_way)
        // Two rows in the pay list show that the packages have loaded. The first row is picked and
        // the checkbox ticked before paying.
        Waits.until { packages.childCount == 2 }
        packages.getChildAt(0).performClick()
        vip.findViewById<View>(MoonR.id.checkbox).performClick()
        val open = vip.findViewById<TextView>(MoonR.id.tv_open)
        val time = vip.findViewById<TextView>(MoonR.id.tv_time)

        WXAPIFactory.answerNext(0) // WeChat says paid, the server has not been paid: polls run out
        open.performClick()
        payInWeChat()
        Waits.until {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // toasts keep an interval
            ShadowToast.getTextOfLatestToast() == "订单异常或请延迟一会再看"
        }
        assertEquals(vip.getString(MoonR.string.vip_null), time.text.toString())

        WXAPIFactory.answerNext(0)
        open.performClick()
        // Waiting for orderNo to change ties the next WeChat start to the second order, not the
        // first.
        val unpaid = vip.orderNo
        Waits.until { vip.orderNo != unpaid }
        payInWeChat()
        Waits.until { vip.repeat == 1 } // the new order is polled again; the server is paid meanwhile
        // The order is marked paid only after polling has repeated once, so the app can find it
        // paid only on a later poll.
        markPaid(vip.orderNo)
        Waits.until { time.text.toString() != vip.getString(MoonR.string.vip_null) }
        // Once the order is paid, the time field leaves vip_null and the open button changes its
        // text.
        assertEquals("立即续费", open.text.toString())
        assertFalse(time.text.isEmpty())
    }

    private fun payInWeChat() {
        // Takes the next WXPayEntryActivity start the app made and runs it through setup, as
        // WeChat returning to the app would.
        Robolectric.buildActivity(WXPayEntryActivity::class.java, Waits.started(WXPayEntryActivity::class.java)).setup()
    }

    private fun markPaid(order: String) {
        // Tells the server directly that this order is paid, and expects code 0 in its reply.
        val body = """{"outTradeNo":"$order"}""".toRequestBody("application/json".toMediaType())
        OkHttpClient().newCall(Request.Builder().url("https://service.example/test-only/pay/order/paid").post(body).build())
            .execute().use { assertTrue(it.body!!.string().contains("\"code\":0")) }
    }
}
