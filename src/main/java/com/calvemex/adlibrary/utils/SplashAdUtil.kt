/*
 * Decides whether to show a splash ad and runs it either as a TopOn ATSplashAd or as a server
 * image in MoonAdLayout. initAd must be called first: it sets the callback and layout that every
 * later step uses, then checks VIP status, the splash config, the frequency rule and a show limit.
 * Paths that show nothing call goToNext. A shown ad goes through showCallBack, which raises the
 * show count and resets the interval counter in MMKVManageAd. Steps are reported through
 * NetManager with the config's source and id. clearSplashAd releases the TopOn ad, cancels the
 * image job and detaches the layout callbacks.
 */
package com.calvemex.adlibrary.utils

import android.app.Activity
import android.util.Log
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdListener
import com.calvemex.adlibrary.AdCallback
import com.calvemex.adlibrary.AdConst
import com.calvemex.adlibrary.MMKVManageAd
import com.calvemex.adlibrary.entity.AdConfig
import com.calvemex.adlibrary.entity.OperateType
import com.calvemex.adlibrary.entity.Report
import com.calvemex.adlibrary.extensions.beVisible
import com.calvemex.adlibrary.http.NetManager
import com.calvemex.adlibrary.view.MoonAdLayout
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashAdUtil @Inject constructor() {

    private val TAG = "广告开屏"

    /**
     * Filled by field injection; the image path and report both use it.
     */
    @Inject
    lateinit var manager: NetManager

    /**
     * Set by initAd after the VIP check. report and showCallBack do nothing while it is null.
     */
    private var adConfig: AdConfig? = null
    /**
     * lateinit, set at the start of initAd; the ad and image callbacks read it, so nothing may
     * fire them before initAd.
     */
    private lateinit var mCallback: AdCallback
    private lateinit var adLayout: MoonAdLayout
    private var splashAd: ATSplashAd? = null
    /**
     * A new loadOwn cancels the previous job so only one fetch updates the layout.
     */
    private var ownJob: Job? = null

    /**
     * 开屏广告；不展示的每条路径都回调 goToNext，启动页只靠它（或自有广告的 show）离开
     */
    fun initAd(activity: Activity, placementId: String, fetchTimeout: Int, callback: AdCallback, layout: MoonAdLayout) {
        mCallback = callback
        adLayout = layout
        // VIP users skip before adConfig is set, so no report is sent for them.
        if (MMKVManageAd.isVip) {
            callback.goToNext()
            return
        }
        // The fresh list comes first. If the list is null or has no splash entry, the separately
        // cached splash config is used, and that config survives a failed fetch.
        adConfig = MMKVManageAd.adConfigList?.find { it.id == AdConst.SPLASH } ?: MMKVManageAd.splashAdConfig
        val config = adConfig
        // isShow runs before the limit check and can raise the interval counter even when the
        // limit then skips the ad. With the default limit of 0, any show count of 0 or more skips.
        // With limit 3 and 3 shows, the ad also skips.
        if (config == null || config.adStatus == 0 || !isShow(config) || MMKVManageAd.splashAdTimes >= config.limit) {
            callback.goToNext()
            return
        }
        // Source 1 is TopOn; any other value loads a server image.
        if (config.adSource == 1) {
            loadTopOn(activity, placementId, fetchTimeout)
        } else {
            loadOwn(config)
        }
    }

    private fun isShow(config: AdConfig): Boolean {
        // Frequency 1 shows every time, 2 shows with probability percent, 3 shows after an
        // interval, and any other value never shows.
        return when (config.frequency) {
            1 -> true
            2 -> CalculateUtil.getRandomBoolean(config.probability)
            3 -> {
                // Counts skipped starts since the last show, and -1 counts as due. With
                // showInterval 2 after a show, the counter goes 0, skip, 1, skip, then 2 shows. A
                // failed load leaves the counter at 2, so the next start is due again.
                val interval = MMKVManageAd.splashAdIntervalTimes
                val show = interval == -1 || config.showInterval <= interval
                if (!show) MMKVManageAd.splashAdIntervalTimes = interval + 1
                show
            }
            else -> false
        }
    }

    private fun loadTopOn(activity: Activity, placementId: String, fetchTimeout: Int) {
        val ad = ATSplashAd(activity, placementId, object : ATSplashAdListener {
            // A load that arrives after the timeout is still reported and passed to loaded, but
            // the splash moves on instead of showing.
            override fun onAdLoaded(isTimeout: Boolean) {
                report(OperateType.LOAD_SUCCESS)
                mCallback.loaded()
                if (isTimeout) {
                    mCallback.goToNext()
                    return
                }
                ATSplashAd.entryAdScenario(placementId, AdConst.SPLASH_AD_SCENARIO)
                adLayout.beVisible()
                adLayout.clAdContainer.beVisible()
                // splashAd is assigned before loadAd, so it is set here unless clearSplashAd has
                // already run, in which case nothing shows.
                splashAd?.show(activity, adLayout.clAdContainer)
            }

            override fun onAdLoadTimeout() {
                report(OperateType.REQUEST_FAIL)
                mCallback.goToNext()
            }

            override fun onNoAdError(adError: AdError) {
                Log.i(TAG, "onNoAdError: ${adError.fullErrorInfo}")
                report(OperateType.REQUEST_FAIL)
                mCallback.goToNext()
            }

            // The show is counted only when TopOn reports it, not when show is called.
            override fun onAdShow(atAdInfo: ATAdInfo) {
                showCallBack()
            }

            override fun onAdClick(atAdInfo: ATAdInfo) {
                report(OperateType.CLICK)
                mCallback.click()
            }

            override fun onAdDismiss(atAdInfo: ATAdInfo) {
                mCallback.goToNext()
            }
        }, fetchTimeout)
        splashAd = ad
        // LOAD and load() are reported after the request starts.
        ad.loadAd()
        report(OperateType.LOAD)
        mCallback.load()
    }

    private fun loadOwn(config: AdConfig) {
        ownJob?.cancel()
        // The Main scope lets layout calls run on the main thread while the fetch moves to IO. The
        // scope is tied to no lifecycle, which is why clearSplashAd cancels the job.
        ownJob = CoroutineScope(Dispatchers.Main).launch {
            // sources returns null on any failure. Only the first image is used, so an empty list
            // also counts as no image.
            val image = withContext(Dispatchers.IO) { manager.sources(config.id) }?.firstOrNull()
            if (image == null) {
                report(OperateType.REQUEST_FAIL)
                mCallback.goToNext()
                return@launch
            }
            report(OperateType.REQUEST_SUCCESS)
            report(OperateType.LOAD)
            adLayout.beVisible()
            // The listeners are set before showIvAd so they are in place when the image finishes
            // loading.
            adLayout.imageLoadedListener = {
                report(OperateType.LOAD_SUCCESS)
                mCallback.loaded()
                if (config.closeable == 0) {
                    // The timer starts only when closeable is 0. countDown 1 calls startTvTimer
                    // with no arguments, and other values pass countDownTime and
                    // countDownCloseTime.
                    if (config.countDown == 1) adLayout.startTvTimer()
                    else adLayout.startTvTimer(config.countDownTime, config.countDownCloseTime)
                }
                showCallBack()
            }
            // An image failure moves on without a REQUEST_FAIL report, unlike an empty source
            // list.
            adLayout.imageLoadedErrorListener = { mCallback.goToNext() }
            adLayout.imageClickListener = {
                report(OperateType.CLICK)
                mCallback.click()
            }
            // Leaving through jumpListener is how the splash ends for a server image.
            adLayout.jumpListener = { mCallback.goToNext() }
            adLayout.showIvAd(image)
        }
    }

    /**
     * Reports SHOW, passes countDownTime and source to show, raises the total used by the limit,
     * and restarts the interval counter at 0 for frequency 3.
     */
    private fun showCallBack() {
        report(OperateType.SHOW)
        adConfig?.let { mCallback.show(it.countDownTime, it.adSource) }
        MMKVManageAd.splashAdTimes = MMKVManageAd.splashAdTimes + 1
        MMKVManageAd.splashAdIntervalTimes = 0
    }

    fun clearSplashAd() {
        splashAd?.onDestory()
        splashAd = null
        ownJob?.cancel()
        ownJob = null
        // adLayout is lateinit and unset if initAd never ran; the check keeps clearSplashAd from
        // throwing then.
        if (::adLayout.isInitialized) adLayout.removeCallback()
    }

    private fun report(type: OperateType) {
        // Sends nothing while adConfig is null. NetManager.report launches its own IO coroutine,
        // so this returns at once.
        adConfig?.let { manager.report(Report(it.adSource, it.id, type.value)) }
    }
}
