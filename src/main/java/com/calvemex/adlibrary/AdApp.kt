/*
 * Sets up the app only in its main process: region lookup, MMKV storage, toasts, a stored AID and
 * a once-a-day ad cache reset, then the ad and analytics SDKs when MMKVManageAd.concur is set.
 * MMKV.initialize runs before initAID and initAdCache, the steps that read MMKVManageAd. The
 * companion's app reference is assigned before initAd, which hands it to every SDK.
 */
package com.calvemex.adlibrary

import android.app.ActivityManager
import android.os.Build
import android.util.Log
import android.webkit.WebView
import androidx.multidex.MultiDexApplication
import com.anythink.core.api.ATSDK
import com.calvemex.adlibrary.http.NetManager
import com.calvemex.adlibrary.utils.AIDUtil
import com.calvemex.adlibrary.utils.DateUtils
import com.calvemex.adlibrary.utils.ToastUtils
import com.calvemex.adlibrary.utils.country
import com.qq.e.comm.managers.setting.GlobalSetting
import com.tencent.mmkv.MMKV
import com.umeng.commonsdk.UMConfigure
import java.util.HashMap
import javax.inject.Inject

open class AdApp : MultiDexApplication() {

    @Inject
    lateinit var netManager: NetManager

    override fun onCreate() {
        super.onCreate()
        val processName = getCurrentProcessName()
        // A null from getCurrentProcessName also differs from packageName, so an unknown process
        // returns early and skips all setup below.
        if (processName != packageName) {
            Log.d("广告", "不是一个线程: ")
            return
        }
        app = this
        // From API 28 WebView data directories can't be shared between processes, so a process
        // whose name differs from the package gets its own suffix.
        if (Build.VERSION.SDK_INT >= 28) {
            val processName = getProcessName()
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(
                    processName
                )
            }
        }
        //获取地区
        country(this)

        MMKV.initialize(this)

        ToastUtils.init(this)

        initAID()

        initAdCache()
        if (MMKVManageAd.concur) {
            //初始化广告
            initAd("", "")
        }
    }

    private fun initAID() {
        // An AID is generated only when none is stored or it is empty, so it stays the same across
        // launches.
        if (MMKVManageAd.AID.isNullOrEmpty()) {
            // 生成随机AID
            MMKVManageAd.AID = AIDUtil.generateAID(5)
        }
    }

    private fun initAdCache() {
        // Clears the cached ad state when DateUtils.isNewDay reports a new day since the last
        // stored time. The current time is then always saved, so the next launch compares against
        // this one.
        val lastTstamp = MMKVManageAd.lastAdTime
        val systemTstamp = System.currentTimeMillis()
        if (DateUtils.isNewDay(lastTstamp, systemTstamp)) {
            MMKVManageAd.clearAdCache()
        }
        MMKVManageAd.lastAdTime = systemTstamp
    }

    /**
     * Matches this process's pid against the running app processes. Returns null when the list is
     * unavailable or has no match.
     */
    open fun getCurrentProcessName(): String? {
        val pid = android.os.Process.myPid()
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val processList = manager.runningAppProcesses ?: return null
        for (processInfo in processList) {
            if (processInfo.pid == pid) {
                return processInfo.processName
            }
        }
        return null
    }

    companion object {

        /**
         * Assigned only in the main process's onCreate; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var app: AdApp

        var haveInit: Boolean = false

        fun initAd(topOnAppID: String, topOnAppKey: String) {
            // The flag is set before any SDK call, so it is already true even if a later init step
            // throws.
            haveInit = true
            /**
             * Toponad
             */
            ATSDK.setNetworkLogDebug(false)

            // The TopOn ID and key come from AdConst, so they must be assigned there before this
            // runs.
            ATSDK.init(app, AdConst.topOnAppID, AdConst.topOnAppKey)
            ATSDK.start()
            /**
             * 友盟
             */
            UMConfigure.preInit(app, "YOUR_UMENG_APP_KEY", "release")
            UMConfigure.init(
                app,
                "YOUR_UMENG_APP_KEY",
                "release",
                UMConfigure.DEVICE_TYPE_PHONE,
                ""
            )
            UMConfigure.setLogEnabled(true)

            /**
             * 优量汇
             */
            ylhDisable()
            /**
             * 百度
             */
            bdDisable()
        }

        private fun ylhDisable() {
            // Hands the GDT SDK a conversion-optimization map with "hieib" set to false and turns
            // off its app-install-status collection.
            val paramMap = HashMap<String, Boolean>()
            paramMap["hieib"] = false
            GlobalSetting.setConvOptimizeInfo(paramMap)
            GlobalSetting.setEnableCollectAppInstallStatus(false)
        }

        private fun bdDisable() {
        }

    }

}
