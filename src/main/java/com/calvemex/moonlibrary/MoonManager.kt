/*
 * Logs in against a network service, loads a channel configuration and decides from it whether ad
 * configuration is loaded or cleared. vvsLogin stores the login result and tokens, then on success
 * hands off to doBindList. doBindList caches the config, posts BindList or NoBindList through
 * EventBus, and either asks adManager for ad config or calls noAd. vvsBindList and vipStatus do
 * nothing unless MoonConst.moonLogin holds a non-empty token. Network calls run on Dispatchers.IO,
 * while cache writes and event posts happen in Main coroutines.
 */
package com.calvemex.moonlibrary

import android.util.Log
import com.calvemex.adlibrary.AdManager
import com.calvemex.adlibrary.MMKVManageAd
import com.calvemex.adlibrary.entity.BindList
import com.calvemex.adlibrary.entity.NoAdEvent
import com.calvemex.adlibrary.entity.NoBindList
import com.calvemex.moonlibrary.entity.MoonLogin
import com.calvemex.moonlibrary.entity.VipEvent
import com.calvemex.moonlibrary.http.MoonNetManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class MoonManager @Inject constructor(){
    /**
     * 月牙管理者，管理月牙广告
     */

    @Inject
    lateinit var manager: MoonNetManager

    @Inject
    lateinit var adManager: AdManager


    /**
     * 登录（第一次登录）, 获取两个token
     */
    fun vvsLogin(token: String) {
        CoroutineScope(Dispatchers.Main).launch {
            val user: MoonLogin?  = withContext(Dispatchers.IO){
                manager.vvsLogin(token)
            }
            MoonConst.moonLogin = user
            // 添加缓存
            MMKVManageAd.appToken = user?.token
            // The passed token is cached even when login returns null, while appToken becomes null
            // in that case.
            MMKVManageAd.wwsToken = token

            if (user == null) {
                MMKVManageMoon.moonConfig = null
                noAd()
            } else {
                doBindList(token)
            }
        }
    }

    /**
     * 获取渠道列表
     */
    fun vvsBindList(token: String) {
        // Runs only after a login that gave a token, and passes ownLogin false so an existing ad
        // config is kept.
        if (!MoonConst.moonLogin?.token.isNullOrEmpty()) {
            CoroutineScope(Dispatchers.Main).launch {
                doBindList(token, false)
            }
        }
    }

    suspend fun doBindList(token: String, ownLogin: Boolean = true) {
        val moonConfig = withContext(Dispatchers.IO) {
            manager.vvsBindList(token)
        }
        Log.d("MoonManager", "moonConfig = $moonConfig")
        MMKVManageMoon.moonConfig = moonConfig
        if (moonConfig == null) {
            EventBus.getDefault().post(NoBindList())
            noAd()
        } else {
            EventBus.getDefault().post(BindList())
            if (moonConfig.adMainSwitch) {
                // A fresh login always refetches ad config; a later refresh fetches it only when
                // no cached list exists.
                if (ownLogin) {
                    adManager.getAdConfig(moonConfig.hsman,
                        moonConfig.hstype)
                } else {
                    if (MMKVManageAd.adConfigList == null)  {
                        adManager.getAdConfig(moonConfig.hsman,
                            moonConfig.hstype)
                    }
                }
            } else {
                noAd()
            }
        }
    }

    /**
     * 清除广告配置并通知无广告
     */
    fun noAd() {
        MMKVManageAd.adConfigList = null
        // 发送事件到 APP 端
        EventBus.getDefault().post(NoAdEvent())
    }


    /**
     * 登出
     */
    fun loginOut() {
        // Clears the cached state but posts no event, unlike noAd.
        MoonConst.moonLogin = null
        MMKVManageAd.adConfigList = null
        MMKVManageMoon.moonConfig = null
    }


    /**
     * 上报
     */
    fun report(type: String) {
        CoroutineScope(Dispatchers.Main).launch {
            manager.report(type)
        }
    }

    /**
     * 获取VIP 状态
     */
    fun vipStatus() {
        // With no login token, no VipEvent is posted at all.
        if (MoonConst.moonLogin?.token.isNullOrEmpty()) return
        CoroutineScope(Dispatchers.Main).launch {
            val vipStatus = withContext(Dispatchers.IO) {
                manager.vipStatus()
            }
            EventBus.getDefault().post(VipEvent(vipStatus))
        }
    }

}
