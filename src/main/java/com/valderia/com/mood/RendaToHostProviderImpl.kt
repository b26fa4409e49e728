/*
 * Supplies the mood library with what it needs from the app: server endpoints, the wearer profile
 * of the selected watch, a way to send device commands, and screens to open. The selected watch
 * and user come from the "Id" and "UserId" prefs, which are read fresh on every call through sp.
 * The suspending calls wrap callback and Rx APIs in suspendCancellableCoroutine and resume with
 * null or a state code instead of throwing. The activity supplier is asked only at send time, so
 * the command's progress UI appears on whichever screen is current then.
 */
package com.valderia.com.mood

import android.app.Activity
import com.rendato.library.RendaToCommandResult
import com.rendato.library.RendaToHostProvider
import com.rendato.library.RendaToWearerProfile
import com.valderia.com.App
import com.valderia.com.event.MessageUnreadEvent
import com.valderia.com.model.DeviceInformationRequestModel
import com.valderia.com.net.Api
import com.valderia.com.net.GsonProvider
import com.valderia.com.net.ServerEnvironment
import com.valderia.com.ui.activity.DeviceInfoActivity
import com.valderia.com.ui.activity.WebViewActivity
import com.valderia.com.utils.DeviceListUtil
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider
import com.xiaochao.lcrapiddeveloplibrary.router.Router
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import rx.schedulers.Schedulers
import kotlin.coroutines.resume

/**
 * The app's side of the mood library: the selected watch (prefs "Id", "UserId"), its wearer
 * profile, device commands and the app's web and profile screens.
 */
class RendaToHostProviderImpl(private val currentActivity: () -> Activity?) : RendaToHostProvider {

    /**
     * This is a getter, so every access fetches SharedPref for the application context again
     * instead of holding one.
     */
    private val sp: SharedPref get() = SharedPref.getInstance(App.getContext())

    private fun moodTest() = ServerEnvironment.isMoodTest(App.getContext())

    /**
     * In the mood test environment, both the algorithm base URL and the H5 base URL are
     * MOOD_TEST_BASE_URL; in any other environment both are null.
     */
    override fun algorithmBaseUrl(): String? = if (moodTest()) MOOD_TEST_BASE_URL else null

    override fun algorithmAccessKey(): String? = null

    override fun algorithmSecretKey(): String? = null

    override fun h5BaseUrl(): String? = algorithmBaseUrl()

    override suspend fun currentWearerProfile(): RendaToWearerProfile? = suspendCancellableCoroutine { cont ->
        val request = DeviceInformationRequestModel().apply {
            // A missing pref becomes -1 for both UserId and DeviceId.
            UserId = sp.getInt("UserId", -1)
            DeviceId = sp.getInt("Id", -1)
        }
        // The request is sent as a JSON body, with the stored "Access_Token" (empty when absent)
        // passed alongside it.
        val body = GsonProvider.getInstance().gson.toJson(request)
            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val subscription = Api.getGankService().getPersonProfile(sp.getString("Access_Token", ""), body)
            .subscribeOn(Schedulers.io())
            .subscribe({ result ->
                val item = result?.Item
                // A null reply, a State other than 0 or a missing Item each yield a null profile.
                // The error path checks isActive so that a cancelled continuation is not resumed.
                cont.resume(
                    if (result == null || result.State != 0 || item == null) null
                    else RendaToWearerProfile(item.Nickname, item.Sim, item.Gender, item.Birthday)
                )
            }, { if (cont.isActive) cont.resume(null) })
        // Cancelling the coroutine unsubscribes the Rx call, so a later result is not delivered to
        // it.
        cont.invokeOnCancellation { subscription.unsubscribe() }
    }

    override fun openWearerInfo(activity: Activity) {
        Router.newIntent(activity).to(DeviceInfoActivity::class.java).launch()
    }

    /**
     * Goes through DeviceListUtil so the app's progress and result animation show on the current
     * screen; the app counts State 1803 as success too.
     */
    override suspend fun sendDeviceCommand(cmdCode: String, cmdValue: String): RendaToCommandResult =
        withContext(Dispatchers.Main) {
            // Runs on the main thread because DeviceListUtil drives UI. With no current activity
            // it falls back to the application context and passes false as its second argument.
            suspendCancellableCoroutine { cont ->
                val activity = currentActivity()
                DeviceListUtil(activity ?: App.getContext(), activity != null)
                    .sendCommand(cmdCode, cmdValue)
                    .setOnSendCommandListener { state ->
                        if (cont.isActive) {
                            // State 1803 is reported as 0 and every other state passes unchanged,
                            // so 1803 becomes 0 and 5 stays 5. The isActive check drops a callback
                            // that arrives after cancellation or after an earlier resume.
                            cont.resume(RendaToCommandResult(if (state == 1803) 0 else state, null))
                        }
                    }
            }
        }

    /** Lets the home tab's command list carry the new value into the next launchHome. */
    override fun onDeviceCommandValueChanged(cmdCode: String, cmdValue: String) {
        // Both prefs are written before the event is posted, so a listener that reacts to event
        // code 100 already reads the new pair.
        sp.putString("CmdCode", cmdCode)
        sp.putString("Params", cmdValue)
        BusProvider.getBus().post(MessageUnreadEvent(100))
    }

    /**
     * A null title is sent as an empty string, so the web screen always receives a TitleStr extra.
     */
    override fun openH5(activity: Activity, url: String, title: String?) {
        Router.newIntent(activity).to(WebViewActivity::class.java)
            .putString("URL", url)
            .putString("TitleStr", title.orEmpty())
            .launch()
    }

    companion object {
        private const val MOOD_TEST_BASE_URL = "https://mood-test.rendato.example"
    }
}
