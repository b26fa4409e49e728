/*
 * Singleton that turns AppServiceRepo results into app state. getConfig stores ad configs in
 * MMKVManageAd and posts a NewAdConfig event. report sends an event in the background without
 * waiting for it. sources returns one slot's own-ad images to the caller. Failures do not reach
 * callers: a failed config fetch clears the stored list, and a failed sources call returns null.
 */
package com.calvemex.adlibrary.http

import android.util.Log
import com.calvemex.adlibrary.AdConst
import com.calvemex.adlibrary.MMKVManageAd
import com.calvemex.adlibrary.entity.AdConfig
import com.calvemex.adlibrary.entity.AdImage
import com.calvemex.adlibrary.entity.NewAdConfig
import com.calvemex.adlibrary.entity.Report
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

@Singleton
class NetManager @Inject constructor(private val repo: AppServiceRepo) {

    /**
     * 获取广告配置，成功后缓存并通知；失败清空配置
     */
    suspend fun getConfig(appId: String, country: String, hsman: String, hstype: String) {
        repo.getConfig(appId, country, hsman, hstype, object : CommonHandler<List<AdConfig>>() {
            override suspend fun onDataResult(data: List<AdConfig>?) {
                // data can be null even when the request succeeds, which leaves both the list and
                // the splash config null.
                MMKVManageAd.adConfigList = data
                MMKVManageAd.splashAdConfig = data?.find { it.id == AdConst.SPLASH }
                // Posted only after both values are stored, so a subscriber that reads
                // MMKVManageAd sees the new config.
                EventBus.getDefault().post(NewAdConfig())
            }

            override suspend fun onCodeResult(code: Int, msg: String?) {
                super.onCodeResult(code, msg)
                // Only the list is cleared; splashAdConfig keeps its last value, which
                // SplashAdUtil falls back to when the list has no splash entry.
                MMKVManageAd.adConfigList = null
            }

            override suspend fun onErrorResult(throwable: Throwable) {
                super.onErrorResult(throwable)
                MMKVManageAd.adConfigList = null
            }
        })
    }

    /**
     * 上报广告事件，不等待结果
     */
    fun report(report: Report) {
        // A new scope for each call, tied to no lifecycle. The caller returns at once, the request
        // runs on IO even after the caller is gone, and the result is only logged.
        CoroutineScope(Dispatchers.IO).launch {
            repo.report(report, object : CommonHandler<String>() {
                override suspend fun onDataResult(data: String?) {
                    Log.d("NetManager", "report: $report $data")
                }
            })
        }
    }

    /**
     * 自有广告素材，失败返回 null
     */
    suspend fun sources(id: String): List<AdImage>? {
        var images: List<AdImage>? = null
        // repo.sources suspends until the handler has run, so by the return below images holds the
        // data, or is still null after a code or error result.
        repo.sources(id, object : CommonHandler<List<AdImage>>() {
            override suspend fun onDataResult(data: List<AdImage>?) {
                images = data
            }
        })
        return images
    }
}
