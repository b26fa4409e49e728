/*
 * Robolectric tests that build the VIP library's activities with buildActivity(...).setup(), which
 * runs each one up to resumed. They drive the views directly and read the outcome through shadows:
 * the latest dialog, the next started intent, and a WebView's last loaded URL and JavaScript
 * interfaces. No test reaches a server. Where data is needed, it is placed in the session or
 * pushed into the screen's ViewModel.
 */
package com.calvemex.moonad

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.calvemex.moonlibrary.MoonConst
import com.calvemex.moonlibrary.R
import com.calvemex.moonlibrary.entity.AESKey
import com.calvemex.moonlibrary.entity.MoonLogin
import com.calvemex.moonlibrary.entity.VipRecords
import com.calvemex.moonlibrary.kotlin.CommonWeb2Activity
import com.calvemex.moonlibrary.kotlin.CommonWebActivity
import com.calvemex.moonlibrary.ui.ZfbGuideActivity
import com.calvemex.moonlibrary.ui.vip.VipActivity
import com.calvemex.moonlibrary.ui.vip.VipHistoryActivity
import com.calvemex.moonlibrary.ui.vm.VipVM
import com.calvemex.moonlibrary.widget.TipDialog
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The VIP library's screens, no backend. */
@RunWith(RobolectricTestRunner::class)
class MoonScreensTest {

    /**
     * Annotated both ways so the clearing runs around every test, not only before it.
     */
    @Before
    @After // a session left behind is read by a later test's app while its own login clears it
    fun signOut() {
        MoonConst.moonLogin = null
    }

    @Test
    fun openingVipWithoutTheAgreementAsksForItAndAgreeingTicksIt() {
        val activity = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        val checkbox = activity.findViewById<CheckBox>(R.id.checkbox)
        // Tapped with the checkbox as the layout leaves it, and instead of going ahead the screen
        // shows a TipDialog.
        activity.findViewById<View>(R.id.tv_open).performClick()
        // The cast fails the test if the newest dialog is not a TipDialog.
        val dialog = ShadowDialog.getLatestDialog() as TipDialog
        assertTrue(dialog.isShowing)
        // btn_delete acts as the dialog's agree action here: it dismisses the dialog and ticks the
        // agreement box.
        dialog.findViewById<View>(R.id.btn_delete).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(checkbox.isChecked)
    }

    @Test
    fun customerServiceLineIsDialled() {
        val activity = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tv_call).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, intent.action)
        assertEquals("tel:400-000-0000", intent.dataString)
    }

    @Test
    fun historyShowsTheEmptyViewForAnEmptyPage() {
        val activity = Robolectric.buildActivity(VipHistoryActivity::class.java).setup().get()
        val empty = activity.findViewById<View>(R.id.ll_empty)
        assertEquals(View.GONE, empty.visibility)
        // ViewModelProvider(activity) returns the instance the activity observes, and setValue on
        // the main thread notifies its resumed observer at once.
        ViewModelProvider(activity)[VipVM::class.java].recordMld.value = VipRecords(emptyList(), 0)
        assertEquals(View.VISIBLE, empty.visibility)
    }

    @Test
    fun agreementPageHasItsTitleAndLoadsWhenOnline() {
        val intent = Intent().putExtra("url", "http://protocol.example/")
            .putExtra("need_title", true).putExtra("title1", "会员服务")
        val activity = Robolectric.buildActivity(CommonWeb2Activity::class.java, intent).setup().get()
        val toolbar = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        assertEquals(View.VISIBLE, toolbar.visibility)
        assertEquals("会员服务", toolbar.title)
        // The load is triggered by a connectivity broadcast, and idling the main looper delivers
        // the broadcast to the activity before the URL is read.
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("http://protocol.example/", shadowOf(activity.dataBinding.webView).lastLoadedUrl)
    }

    @Test
    fun mallPageBridgeGivesTheSignedInUser() {
        // Set before the activity is built so the bridge reports this session.
        MoonConst.moonLogin = MoonLogin(token = "moon-token", id = 7, secretKey = AESKey("AAAAAAAAAAAAAAAAAAAAAA==", "AAAAAAAAAAAAAAAAAAAAAA=="))
        val intent = Intent().putExtra("url", "https://mall.example/#/pages/pay/index")
            .putExtra("watchId", 12).putExtra("isAdmin", true)
        val activity = Robolectric.buildActivity(CommonWebActivity::class.java, intent).setup().get()
        // "android" is the name the activity registers its bridge under, and the cast gives direct
        // access to its methods.
        val bridge = shadowOf(activity.dataBinding.webView).getJavascriptInterface("android")
            as CommonWebActivity.JsInterface
        // getUserInfo returns JSON that combines the session's id and token with the watchId and
        // isAdmin extras.
        val user = JSONObject(bridge.getUserInfo())
        assertEquals(7, user.getLong("userId"))
        assertEquals(12, user.getInt("watchId"))
        assertEquals("moon-token", user.getString("token"))
        assertTrue(user.getBoolean("isAdmin"))
    }

    @Test
    fun activationButtonLocksWhileActivating() {
        val intent = Intent().putExtra("imei", "860000000000001")
        val activity = Robolectric.buildActivity(ZfbGuideActivity::class.java, intent).setup().get()
        val button = activity.findViewById<TextView>(R.id.tv_active)
        // One tap both swaps the label to zfb_tip3 and makes the button unclickable, so a second
        // tap can't start another activation.
        button.performClick()
        assertEquals(activity.getString(R.string.zfb_tip3), button.text.toString())
        assertFalse(button.isClickable)
    }
}
