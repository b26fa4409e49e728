/*
 * Wraps a calling SDK in one process-wide object that builds the client, media device and call
 * from the app context and key. Setup configures 1280x720 video at 30 fps, speaker output and a
 * media config, and caps calls at one. The object registers itself as the callback for client,
 * media, call and network events. Call add, update, remove and missed events, along with login,
 * logout and network changes, are republished on the default EventBus; the call ones go out both
 * as a type-only JCEvent and as a detailed JCDuoEvent. Most other callbacks do nothing. tryLogin
 * runs after construction and acts only when the network reports a connection.
 */
package com.zenrimex.cloud.duo.helper

import android.util.Log
import com.valderia.com.App
import com.valderia.com.helper.JCEvent
import com.zenrimex.cloud.JCCall
import com.zenrimex.cloud.JCCallCallback
import com.zenrimex.cloud.JCCallItem
import com.zenrimex.cloud.JCClient
import com.zenrimex.cloud.JCClientCallback
import com.zenrimex.cloud.JCMediaDevice
import com.zenrimex.cloud.JCMediaDeviceCallback
import com.zenrimex.cloud.JCMediaDeviceVideoCanvas
import com.zenrimex.cloud.JCNet
import com.zenrimex.cloud.JCNetCallback
import com.zenrimex.cloud.MediaConfig
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref
import org.greenrobot.eventbus.EventBus

class JCDuo : JCCallCallback, JCMediaDeviceCallback, JCClientCallback, JCNetCallback {

    companion object {

        private const val DUO_APP_KEY = "YOUR_ZENRIMEX_APP_KEY"

        const val DUO_DATA_TYPE_NICKNAME = "DUO_DATA_TYPE_NICKNAME"

        /**
         * The custom getter creates JCDuo on first read, so get() never sees null and its !!
         * cannot throw; that first read also runs all of init's SDK setup.
         */
        private var instance: JCDuo? = null
            get() {
                if (field == null) {
                    field = JCDuo()
                }
                return field
            }

        /**
         * Locking the companion object means two threads calling get() at once cannot both find
         * null and build two clients.
         */
        @Synchronized
        fun get(): JCDuo {
            return instance!!
        }
    }



    val middleEast =
        "Router:http -h sa.cn.router.justalkcloud.com -p 8080;http -h cn.router.justalkcloud.com -p 8080;http -h 23.248.184.234 -p 8080;tls -h me.cn.router.justalkcloud.com -p 10900"

    var client: JCClient
    val call: JCCall
    val mediaDevice: JCMediaDevice

    var net: JCNet

    /**
     * Order matters: the media device is created from the client and the call from both, so each
     * create must follow the ones it takes.
     */
    init {
        client = JCClient.create(App.getContext(), DUO_APP_KEY, this, null)
        mediaDevice = JCMediaDevice.create(client, this)
        call = JCCall.create(client, mediaDevice, this)
        net = JCNet.getInstance()
        // Registering here is what makes onNetChange fire.
        JCNet.getInstance().addCallback(this)

        val width = 1280
        val height = 720
        val fps = 30
        mediaDevice.setCameraProperty(width, height, fps)
        mediaDevice.useInternalAudioDeviceLogic = true
        mediaDevice.defaultSpeakerOn = true

        // Mode 3 is the same mode setVideoMode(1) picks; only here is automatic gain on received
        // audio also turned on.
        val mediaConfig = MediaConfig.generateByMode(3)
        mediaConfig.audioRxAgc = true
        mediaConfig.audioQosVad = false
        call.updateMediaConfig(mediaConfig)
        call.maxCallNum = 1
    }

    /**
     * Model 1 selects mode 3 and any other value selects mode 1, for example setVideoMode(0) gives
     * mode 1. Each call builds a fresh config with VAD off but does not set audioRxAgc, so AGC
     * falls back to generateByMode's default. Speaker and internal audio logic are forced on again
     * every time.
     */
    fun setVideoMode(model: Int) {
        mediaDevice.useInternalAudioDeviceLogic = true
        mediaDevice.defaultSpeakerOn = true
        if (model == 1) {

            val mediaConfig = MediaConfig.generateByMode(3)
            mediaConfig.audioQosVad = false
            call.updateMediaConfig(mediaConfig)
        } else {

            val mediaConfig = MediaConfig.generateByMode(1)
            mediaConfig.audioQosVad = false
            call.updateMediaConfig(mediaConfig)
        }

    }

    override fun onDtmfReceived(item: JCCallItem, value: Int) {

    }


    fun setVideoAngle(angle: Int) {
        mediaDevice.setVideoAngle(angle)
    }

    override fun onSipRingInfoReceived(item: JCCallItem, callSipType: String) {

    }

    /**
     * Each call event is posted twice, first the bare type for listeners that need no details,
     * then a JCDuoEvent wrapping the item.
     */
    override fun onCallItemAdd(callItem: JCCallItem) {
        Log.e("JCDUO","onCallItemAdd,callItem="+callItem);
        EventBus.getDefault()
            .post(JCEvent(JCEvent.EventType.CALL_ADD));
        EventBus.getDefault().post(JCDuoEvent(JCDuoEvent.CallAdd(callItem)))
    }

    override fun onCallItemUpdate(callItem: JCCallItem, changeParam: JCCallItem.ChangeParam) {
        EventBus.getDefault().post(JCEvent(JCEvent.EventType.CALL_UPDATE));
        EventBus.getDefault()
            .post(JCDuoEvent(JCDuoEvent.CallUpdate(callItem, changeParam)))
    }

    /**
     * reason and reasonText are forwarded unchanged, and subscribers must allow reasonText to be
     * null.
     */
    override fun onCallItemRemove(callItem: JCCallItem, reason: Int, reasonText: String?) {
        EventBus.getDefault().post(JCEvent(JCEvent.EventType.CALL_REMOVE));
        EventBus.getDefault()
            .post(JCDuoEvent(JCDuoEvent.CallRemove(callItem, reason, reasonText)))
    }

    override fun onRenderStart(canvas: JCMediaDeviceVideoCanvas) {

    }

    override fun onRenderReceived(canvas: JCMediaDeviceVideoCanvas) {

    }

    override fun onVideoError(canvas: JCMediaDeviceVideoCanvas) {

    }

    override fun onAudioError(inputError: Boolean) {

    }

    override fun onAudioResume() {

    }

    override fun onNeedKeyFrame() {

    }

    override fun onMessageReceive(from: String, content: String, item: JCCallItem) {

    }

    override fun onOnlineMessageReceive(from: String, content: String) {

    }

    override fun onOnlineMessageSendResult(index: Int, success: Boolean) {

    }

    override fun onCameraUpdate() {

    }

    override fun onAudioOutputTypeChange(type: Int) {

    }

    override fun onEarlyMediaReceived(item: JCCallItem) {

    }

    override fun onMissedCallItem(item: JCCallItem) {
        EventBus.getDefault().post(JCEvent(JCEvent.EventType.CALL_MISSED))
        EventBus.getDefault().post(JCDuoEvent(JCDuoEvent.CallMissed(item)))
    }

    override fun onClientStateChange(state: Int, oldState: Int) {
        Log.e("JCDUO", "onClientStateChange,state=" + state + ",oldState=" + oldState)
    }

    /**
     * The login outcome goes out only as a JCDuoEvent; client state changes are only logged.
     */
    override fun onLogin(result: Boolean, error: Int) {
        Log.e("JCDUO", "onLogin,result=" + result + ",reason=" + error)
        EventBus.getDefault().post(JCDuoEvent(JCDuoEvent.Login(result, error)))
    }

    override fun onLogout(reason: Int) {
        EventBus.getDefault().post(JCDuoEvent(JCDuoEvent.Logout(reason)))
    }

    override fun onNetChange(newNetType: Int, oldNetType: Int) {
        EventBus.getDefault().post(JCDuoEvent(JCDuoEvent.NetChange(newNetType, oldNetType)))
    }

    /**
     * With no network this returns without calling login, so no Login event should be awaited from
     * it. Otherwise the display name comes from the stored UserName and the account from
     * ThirdUserName, and each falls back to an empty string when unset.
     */
    fun tryLogin() {
        Log.e("JCDUO","tryLogin,net.hasNet()="+net.hasNet())
        if (net.hasNet()) {
            val spUtil = SharedPref.getInstance(App.getContext())

            client.setDisplayName(
                spUtil.getString(
                    "UserName",
                    ""
                )
            )
            client.login(spUtil.getString("ThirdUserName", ""), "123", null)
        }
    }




}
