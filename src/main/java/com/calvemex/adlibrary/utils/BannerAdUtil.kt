/*
 * Decides whether a configured banner slot should appear, then shows either a network banner
 * through ATBannerView or a locally sourced carousel inside a MoonAdLayout. initAd stores the
 * activity, callback, layout and placement and looks up the AdConfig by id. configAd then checks
 * status and frequency mode, and toShowAd checks per-slot show limits and branches on adSource.
 * The per-slot counters in MMKVManageAd (times shown, and attempts since the last show) are read
 * by both checks and updated only in showCallBack. Declining paths call mCallback.goToNext, and
 * report sends each stage to NetManager.
 */
package com.calvemex.adlibrary.utils

import android.app.Activity
import android.util.Log
import android.widget.FrameLayout

import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.calvemex.adlibrary.AdCallback
import com.calvemex.adlibrary.MMKVManageAd
import com.calvemex.adlibrary.entity.AdConfig
import com.calvemex.adlibrary.entity.OperateType
import com.calvemex.adlibrary.entity.Report
import com.calvemex.adlibrary.extensions.beGone
import com.calvemex.adlibrary.extensions.beVisible
import com.calvemex.adlibrary.extensions.onGlobalLayout
import com.calvemex.adlibrary.http.NetManager
import com.calvemex.adlibrary.view.MoonAdLayout

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Built by injection with a field-injected manager, so report must not run before injection
 * completes.
 */
class BannerAdUtil @Inject constructor() {

    private var TAG: String = "广告Banner"

    @Inject
    lateinit var manager: NetManager

    /**
     * Passed to ATBannerView in initTopOn; stays empty until initAd runs.
     */
    private var mCurrentPlacementId = ""
    /**
     * Created lazily by initTopOn on the first loadAd; other members test isInitialized before
     * touching it.
     */
    private lateinit var bannerAd: ATBannerView
    /**
     * Null when the stored list has no entry matching adId; configAd then just calls goToNext, and
     * report sends nothing.
     */
    var adConfig: AdConfig? = null
    lateinit var adLayout: MoonAdLayout
    private lateinit var mContext: Activity
    lateinit var mCallback: AdCallback
    /**
     * Set only after the local carousel is shown, so onOwnAdShow ignores calls that arrive before
     * then.
     */
    private var ownAdLoaded = false
    // 本地广告是否执行了onAdShow
    private var haveRunShow = false

    /**
     * A VIP user returns here before any field is set and without any callback, so the caller gets
     * no goToNext. The fields must be assigned before configAd, which uses mCallback and adLayout.
     */
    fun initAd(
        context: Activity,
        placementId: String,
        callback: AdCallback,
        moonAdLayout: MoonAdLayout,
        adId: String
    ) {
        if (MMKVManageAd.isVip) return
        mContext = context
        mCallback = callback
        mCurrentPlacementId = placementId
        adLayout = moonAdLayout

        val adConfigList = MMKVManageAd.adConfigList
        if (adConfigList != null) {
            // find returns null when no id matches, which configAd handles in its run branch.
            adConfig = adConfigList.find { it.id == adId }
        } else {
            callback.goToNext()
            return
        }
        Log.d(TAG, "初始化: $adId")
        configAd()
    }

    //设置当前的广告----对外
    fun configAd() {
        adConfig?.let { adConfig ->
            Log.d(
                TAG,
                "配置 ${adConfig.id}:${MMKVManageAd.mineBannerAdIntervalTimes}，${MMKVManageAd.functionBannerAdIntervalTimes} "
            )
            if (adConfig.adStatus == 0) {//广告状态 0：关闭 1：打开
                mCallback.goToNext()
                return
            }

            var show = false
            // Mode 1 always shows, mode 2 shows at random by probability and mode 3 uses per-slot
            // interval counters. Any other value leaves show false and falls through to goToNext.
            when (adConfig.frequency) {
                1 -> {
                    show = true
                }

                2 -> {
                    show = CalculateUtil.getRandomBoolean(adConfig.probability)
                }

                3 -> {
                    // Under mode 3, an id other than these four leaves show false.
                    when (adConfig.id) {
                        "home_banner" -> {
                            // A counter of -1 means there is no record yet, so the slot shows.
                            // Otherwise, with showInterval 3 and a counter reset to 0 by
                            // showCallBack, the counter goes 0→1→2→3 over three hidden attempts,
                            // and the fourth attempt passes because 3 <= 3.
                            show = if (MMKVManageAd.mineBannerAdIntervalTimes != -1) {
                                adConfig.showInterval <= MMKVManageAd.mineBannerAdIntervalTimes
                            } else {
                                true
                            }
                            if (!show) {
                                MMKVManageAd.mineBannerAdIntervalTimes += 1
                            }
                        }

                        "chat_banner" -> {
                            show = if (MMKVManageAd.messageAdIntervalBanner != -1) {
                                adConfig.showInterval <= MMKVManageAd.messageAdIntervalBanner
                            } else {
                                true
                            }
                            if (!show) {
                                MMKVManageAd.messageAdIntervalBanner += 1
                            }
                        }

                        "function_banner" -> {
                            show = if (MMKVManageAd.functionBannerAdIntervalTimes != -1) {
                                adConfig.showInterval <= MMKVManageAd.functionBannerAdIntervalTimes
                            } else {
                                true
                            }
                            if (!show) {
                                MMKVManageAd.functionBannerAdIntervalTimes += 1
                            }
                        }

                        "AppManagement_banner" -> {
                            show = if (MMKVManageAd.appStoreIntervalBanner != -1) {
                                adConfig.showInterval <= MMKVManageAd.appStoreIntervalBanner
                            } else {
                                true
                            }
                            if (!show) {
                                MMKVManageAd.appStoreIntervalBanner += 1
                            }
                        }
                    }
                }
            }
            Log.d(TAG, "显示: $show")
            if (show) {
                toShowAd()
            } else {
                mCallback.goToNext()
            }
        } ?: run {
            mCallback.goToNext()
        }
    }

    //设置宽高
    fun setAdWidthAndHeight(width: Int, height: Int) {
        adLayout.onGlobalLayout {
            val width = adLayout.measuredWidth
            val height = (adLayout.measuredWidth / 6.4f).toInt()

            val localExtra = HashMap<String, Any>()
            localExtra["key_width"] = width
            localExtra["key_height"] = height
            if (::bannerAd.isInitialized) {
                bannerAd.setLocalExtra(localExtra)
            }
        }
    }

    //加载广告
    fun loadAd() {
        // The first call builds the view and listener. Later calls reload the same ATBannerView.
        if (::bannerAd.isInitialized) {
            toLoad()
        } else {
            initTopOn()
            toLoad()
        }
    }

    /**
     * Needs bannerAd to exist, so it is reached through loadAd. The isInitialized check covers a
     * callback that was never set because initAd returned early.
     */
    fun toLoad() {
        bannerAd.loadAd()
        report(OperateType.LOAD)
        if (::mCallback.isInitialized) {
            mCallback.load()
        }
    }

    /**
     * A successful load reports, notifies the callback and then attaches the view through showAd.
     * A failed load only calls goToNext and sends no report. Closing tears the banner down and
     * moves on.
     */
    private fun initTopOn() {
        bannerAd = ATBannerView(mContext)
        val bannerAdLoadListener = object : ATBannerListener {
            override fun onBannerLoaded() {
                //广告的素材加载成功回调
                Log.i(TAG, "onAdLoaded---------")
                report(OperateType.LOAD_SUCCESS)
                mCallback.loaded()
                showAd()
            }

            override fun onBannerFailed(adError: AdError) {
                //广告的素材加载失败回调
                Log.i(TAG, "onNoAdError---------:${adError.fullErrorInfo}")
                mCallback.goToNext()
            }

            override fun onBannerAutoRefreshed(entity: ATAdInfo) {
                //广告自动刷新拿到一个新的广告数据进行填充回调
            }

            override fun onBannerAutoRefreshFail(entity: AdError) {
                //广告自动刷新，拿到一个新的广告数据进行填充失败回调（不影响当前显示的广告）
            }

            override fun onBannerClicked(entity: ATAdInfo) {
                //广告点击回调
                Log.i(TAG, "onAdClick---------:$entity")
                report(OperateType.CLICK)
                mCallback.click()
            }

            override fun onBannerShow(entity: ATAdInfo) {
                //广告数据展示曝光回调
                Log.i(TAG, "onAdShow---------:$entity")
                showCallBack()
            }

            override fun onBannerClose(entity: ATAdInfo) {
                //广告关闭回调
                Log.i(TAG, "onAdDismiss---------:$entity")

                dismiss()
                mCallback.goToNext()
            }
        }
        bannerAd.run {
            setPlacementId(mCurrentPlacementId)
            setBannerAdListener(bannerAdLoadListener)
        }
    }

    /**
     * Empties and hides the host layout and destroys the network banner, so a later loadAd reuses
     * a destroyed view unless a new one is created.
     */
    fun dismiss() {
        adLayout.removeAllViews()
        bannerAd.destroy()
        adLayout.beGone()
    }

    /**
     * limitShow becomes true only for the four known ids whose shown count is still below the
     * configured limit. Any other id goes to goToNext. adSource 1 selects the network banner, and
     * every other value selects the local carousel.
     */
    private fun toShowAd() {
        var limitShow = false
        adConfig?.let {
            when (it.id) {
                "home_banner" -> {
                    limitShow = MMKVManageAd.mineBannerAdTimes < it.limit
                }

                "chat_banner" -> {
                    limitShow = MMKVManageAd.messageAdTimesBanner < it.limit
                }

                "function_banner" -> {
                    limitShow = MMKVManageAd.functionBannerAdTimes < it.limit
                }

                "AppManagement_banner" -> {
                    limitShow = MMKVManageAd.appStoreTimeBanner < it.limit
                }
            }
        }

        Log.d(TAG, "限制: $limitShow")

        if (limitShow) {
            adConfig?.let { adConfig ->
                if (adConfig.adSource == 1) {
                    loadAd()
                } else {
                    //设置自定义广告
                    CoroutineScope(Dispatchers.Main).launch {
                        val list =
                            withContext(Dispatchers.IO) { adLayout.sources(this@BannerAdUtil) }
                        if (!list.isNullOrEmpty()) {
                            adLayout.beVisible()
                            adConfig.adSize?.let { sizeStr ->
                                if (sizeStr.isNotEmpty()) {
                                    // adSize is read as width*height. With "16*9" and a measured
                                    // width of 1080, the height becomes 1080 * 9 / 16 = 607. An
                                    // unparsable part or a zero width leaves the height unchanged.
                                    val sizes = sizeStr.split("*")
                                    // 按配置的宽高比调整广告高度
                                    adLayout.onGlobalLayout {
                                        val ratioWidth = sizes.getOrNull(0)?.toFloatOrNull()
                                        val ratioHeight = sizes.getOrNull(1)?.toFloatOrNull()
                                        if (ratioWidth != null && ratioHeight != null && ratioWidth > 0f) {
                                            val params = adLayout.layoutParams
                                            if (params != null) {
                                                params.height =
                                                    (adLayout.measuredWidth * ratioHeight / ratioWidth).toInt()
                                                adLayout.layoutParams = params
                                            }
                                        }
                                    }
                                }
                            }
                            // The local path reports request success, load and load success in a
                            // row, because no real network request happens here.
                            report(OperateType.REQUEST_SUCCESS)
                            report(OperateType.LOAD)
                            adLayout.showViewPager(
                                list,
                                adConfig.carousel,
                                adConfig.carouselInterval
                            )
                            report(OperateType.LOAD_SUCCESS)
                            ownAdLoaded = true
                            // When closeable is 0, countDown 1 shows the close button at once.
                            // Otherwise the timer runs first and endListener reveals the button.
                            // Tapping it hides the layout and continues the flow.
                            if (adConfig.closeable == 0) {
                                //设置自定义广告倒计时
                                if (adConfig.countDown == 1) {
                                    adLayout.ivClose2.beVisible()
                                } else {
                                    adLayout.startTvTimer2(
                                        adConfig.countDownTime,
                                        adConfig.countDownCloseTime
                                    )
                                    adLayout.endListener = {
                                        adLayout.ivClose2.beVisible()
                                    }
                                }
                                adLayout.jumpListener = {
                                    adLayout.beGone()
                                    mCallback.goToNext()
                                }
                            }
                            adLayout.imageClickListener = {
                                report(OperateType.CLICK)
                                mCallback.click()
                            }
                        } else {
                            mCallback.goToNext()
                            report(OperateType.REQUEST_FAIL)
                        }
                    }
                }
            }
        } else {
            mCallback.goToNext()
        }
    }

    //本地广告显示回调
    fun onOwnAdShow() {
        // Runs at most once per instance because haveRunShow is never cleared, so repeated view
        // callbacks raise the shown counters only once.
        if (haveRunShow) return
        if (ownAdLoaded) {
            haveRunShow = true
            showCallBack()
        }
    }

    //显示广告
    fun showAd() {
        // Attaches the loaded banner once the host has a measured width, using the same 6.4
        // width-to-height ratio as setAdWidthAndHeight.
        if (::bannerAd.isInitialized) {
            adLayout.beVisible()
            adLayout.onGlobalLayout {
                val width = adLayout.measuredWidth
                val height = (adLayout.measuredWidth / 6.4f).toInt()

                val localExtra = HashMap<String, Any>()
                localExtra["key_width"] = width
                localExtra["key_height"] = height
                bannerAd.setLocalExtra(localExtra)
                bannerAd.layoutParams = FrameLayout.LayoutParams(width, height)
                adLayout.clAdContainer.beVisible()
                // Removing before adding keeps repeated calls from adding the same view twice to
                // this container.
                adLayout.clAdContainer.removeView(bannerAd)
                adLayout.clAdContainer.addView(bannerAd)
            }
        } else {
            ToastUtils.toast("please initAd at first")
        }
    }

    //显示时的回调
    private fun showCallBack() {
        // Shared by the network onBannerShow and the local onOwnAdShow, so both kinds of ad count
        // toward the same limits.
        report(OperateType.SHOW)
        adConfig?.let { adConfig ->
            mCallback.show(adConfig.adSource)
            //设置倒计时
            if (adConfig.countDown == 0) {
                //设置倒计时关闭按钮
                if (adConfig.countDownAutoClose == 0) {
                    // The countdown overload is called in addition to the plain show, and only
                    // when both countDown and countDownAutoClose are 0.
                    mCallback.show(adConfig.countDownTime, adConfig.adSource)
                }
            }
        }

        Log.d(TAG, "三方广告showCallBack: ${adConfig?.id}")
        // Raises the slot's shown count, which toShowAd compares with limit, and resets its
        // interval counter to 0, which restarts the mode-3 gap in configAd.
        when (adConfig?.id ?: "") {
            "home_banner" -> {//首页
                MMKVManageAd.mineBannerAdTimes = MMKVManageAd.mineBannerAdTimes + 1
                MMKVManageAd.mineBannerAdIntervalTimes = 0
            }

            "chat_banner" -> {//聊天
                MMKVManageAd.messageAdTimesBanner = MMKVManageAd.messageAdTimesBanner + 1
                MMKVManageAd.messageAdIntervalBanner = 0
            }

            "function_banner" -> {//聊天界面的功能
                MMKVManageAd.functionBannerAdTimes = MMKVManageAd.functionBannerAdTimes + 1
                MMKVManageAd.functionBannerAdIntervalTimes = 0
            }

            "AppManagement_banner" -> {//app管理
                MMKVManageAd.appStoreTimeBanner = MMKVManageAd.appStoreTimeBanner + 1
                MMKVManageAd.appStoreIntervalBanner = 0
            }
        }
    }

    /**
     * The type key is always logged, but a report is only sent when adConfig is present.
     */
    fun report(type: OperateType) {
        Log.d(TAG, "report: " + type.key)
        adConfig?.let {
            //上报数据
            val reportBean = Report(
                it.adSource,
                it.id,
                type.value
            )
            manager.report(reportBean)
        }

    }
}
