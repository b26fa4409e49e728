/*
 * Robolectric tests that call the app's MoonManager while StandInServer runs, then check what it
 * leaves in MoonConst, MMKVManageMoon and MMKVManageAd and which EventBus events it posts. The
 * test instance subscribes itself in setUp and collects the four event types into one list in
 * posting order. Network calls finish later, so each such test waits with Waits.until for the
 * event or stored value that marks the end before it asserts.
 */
package com.calvemex.moonad

import com.calvemex.adlibrary.MMKVManageAd
import com.calvemex.adlibrary.entity.AdConfig
import com.calvemex.adlibrary.entity.BindList
import com.calvemex.adlibrary.entity.NoAdEvent
import com.calvemex.adlibrary.entity.NoBindList
import com.calvemex.moonlibrary.MMKVManageMoon
import com.calvemex.moonlibrary.MoonConst
import com.calvemex.moonlibrary.entity.AESKey
import com.calvemex.moonlibrary.entity.MoonConfig
import com.calvemex.moonlibrary.entity.MoonLogin
import com.calvemex.moonlibrary.entity.VipEvent
import com.valderia.com.AppComponent
import com.valderia.com.testing.StandInServer
import com.valderia.com.testing.Waits
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** MoonManager against the stand-in backend, which can't read a login's secret: calls without a session fail and the client falls back as written. */
@RunWith(RobolectricTestRunner::class)
class MoonManagerTest {

    private val events = mutableListOf<Any>()

    /**
     * EventBus routes each posted object to the overload whose parameter type matches, so each
     * handler only ever sees its own class.
     */
    @Subscribe fun on(e: NoAdEvent) { events += e }
    @Subscribe fun on(e: NoBindList) { events += e }
    @Subscribe fun on(e: BindList) { events += e }
    @Subscribe fun on(e: VipEvent) { events += e }

    @Before
    fun setUp() {
        StandInServer.start()
        MoonConst.moonLogin = null
        // register requires at least one @Subscribe method on the class, and the four handlers
        // supply them.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        // The default EventBus is process-wide, so without this an old test instance would keep
        // receiving later tests' events.
        EventBus.getDefault().unregister(this)
        MoonConst.moonLogin = null // a session left behind is read by a later test's app while its own login clears it
    }

    private fun moon() = AppComponent.of(RuntimeEnvironment.getApplication()).moonManager.get()

    /**
     * Gives MoonConst a non-null session so the calls under test take their signed-in path.
     */
    private fun signedIn() = MoonLogin(token = "moon-token", id = 7, secretKey = AESKey(iv = "AAAAAAAAAAAAAAAAAAAAAA==", key = "AAAAAAAAAAAAAAAAAAAAAA=="))

    @Test
    fun loginThatFailsKeepsTheAppTokenAndTurnsAdsOff() {
        MMKVManageMoon.moonConfig = MoonConfig(adMainSwitch = true)
        moon().vvsLogin("app-access-token")
        Waits.until { events.any { it is NoAdEvent } }
        assertNull(MoonConst.moonLogin)
        assertNull(MMKVManageAd.appToken)
        assertEquals("app-access-token", MMKVManageAd.wwsToken)
        assertNull(MMKVManageMoon.moonConfig)
    }

    @Test
    fun bindListThatFailsPostsNoBindListAndClearsAdConfig() {
        MoonConst.moonLogin = signedIn()
        MMKVManageAd.adConfigList = listOf(AdConfig("home_banner", adStatus = 1))
        moon().vvsBindList("app-access-token")
        Waits.until { events.any { it is NoAdEvent } }
        // NoBindList is posted ahead of NoAdEvent, so it sits first in the list.
        assertTrue(events.first() is NoBindList)
        assertNull(MMKVManageAd.adConfigList)
    }

    @Test

    fun sessionGetsItsBindListEncryptedAndThenTheAdConfig() { // the session seeded in the stand-in
        // Token, id and key match the session StandInServer holds, so this bind-list call
        // succeeds, unlike the ones made with signedIn().
        MoonConst.moonLogin = MoonLogin(token = "moon-seeded-session", id = 1,
            secretKey = AESKey(key = "c3LyacBhyx8ov09gZDmoMU==", iv = "c3PuhvRozw9zx06aBXs6JX=="))
        MMKVManageAd.adConfigList = null
        moon().vvsBindList("app-access-token")
        // The success path posts BindList rather than NoAdEvent, so the wait is on the ad config
        // being stored.
        Waits.until { MMKVManageAd.adConfigList != null }
        assertTrue(events.single() is BindList)
        assertEquals("867000000000011", MMKVManageMoon.moonConfig!!.bindInfo!![0].imei)
        assertEquals("home_banner", MMKVManageAd.adConfigList!![1].id)
    }

    @Test
    fun vipStatusThatFailsPostsAnEmptyVipEvent() {
        MoonConst.moonLogin = signedIn()
        moon().vipStatus()
        Waits.until { events.any { it is VipEvent } }
        // single(): the failed call posts exactly one VipEvent and nothing else, and that event's
        // vipStatus is null.
        assertNull((events.single() as VipEvent).vipStatus)
    }

    @Test
    fun logoutClearsLoginAdAndBindConfig() {
        MoonConst.moonLogin = signedIn()
        MMKVManageAd.adConfigList = listOf(AdConfig("home_banner"))
        MMKVManageMoon.moonConfig = MoonConfig(adMainSwitch = true)
        // Asserted without waiting, so loginOut clears all three stores before it returns.
        moon().loginOut()
        assertNull(MoonConst.moonLogin)
        assertNull(MMKVManageAd.adConfigList)
        assertNull(MMKVManageMoon.moonConfig)
    }
}
