/*
 * Decides whether one interstitial slot may show, then loads and shows it either through the
 * ATInterstitial SDK or as an own image in MoonAdLayout. initAd picks the slot's AdConfig from
 * MMKVManageAd. configAd applies the status and frequency rules, and toShowAd applies the per-slot
 * show limit and chooses the source. Per-slot counters in MMKVManageAd are shared state: configAd
 * raises the interval counter on each skip, and showCallBack raises the show count and resets the
 * interval counter. Skip paths end in mCallback.goToNext. initAd must run first, because it fills
 * the lateinit fields and adConfig that later steps dereference.
 */
package com.calvemex.adlibrary.utils

import android.app.Activity
import android.util.Log
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.calvemex.adlibrary.AdCallback
import com.calvemex.adlibrary.MMKVManageAd
import com.calvemex.adlibrary.entity.AdConfig
import com.calvemex.adlibrary.entity.AdImage
import com.calvemex.adlibrary.entity.OperateType
import com.calvemex.adlibrary.entity.Report
import com.calvemex.adlibrary.extensions.beVisible
import com.calvemex.adlibrary.http.NetManager
import com.calvemex.adlibrary.view.MoonAdLayout
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Built by injection; manager is field-injected, so it has to be filled before report or
 * loadSources runs.
 */
class InterstitialAdUtil @Inject constructor() {

    private val TAG = "广告插屏"

    lateinit var mCallback: AdCallback
    private lateinit var mContext: Activity

    lateinit var interstitialAd: ATInterstitial
    private lateinit var adLayout: MoonAdLayout

    /**
     * Set by initAd by matching the slot id. configAd treats null as no ad, while toShowAd,
     * showCallBack and report use it with !! and so need a match.
     */
    private var adConfig: AdConfig?=null

    /**
     * Read only when initTopOn first creates interstitialAd, so a later initAd with another
     * placement leaves an existing SDK object unchanged.
     */
    private var mCurrentPlacementId = ""

    // 是否拉取了自有运营广告
    private var ownAdLoaded = false

    // 是否已经调用了 onOwnAdShow
    private var haveRunShow = false

    @Inject
    lateinit var manager: NetManager

    /**
     * VIP users return here before any field is set or any callback is made. A null config list
     * goes straight to goToNext; a list with no entry for adId leaves adConfig null, and configAd
     * then calls goToNext.
     */
    fun initAd(context: Activity, placementId: String, callback: AdCallback, moonAdLayout: MoonAdLayout, adId:String) {
        if (MMKVManageAd.isVip) return
        mContext = context
        mCallback = callback
        mCurrentPlacementId = placementId
        adLayout = moonAdLayout

        MMKVManageAd.adConfigList?.run {
            this .let{configs ->
                adConfig = configs.find { it.id==adId }
                configAd()
            }
        } ?: run {
            callback.goToNext()
        }

    }

    fun configAd(){
        adConfig?.run {
            Log.d(TAG, "配置:")
            // adStatus 0 switches the slot off.
            if (adStatus == 0) {
                mCallback.goToNext()
                return
            }
            var isShow = false
            // frequency 1 shows every time, 2 shows at random per probability, and 3 shows by
            // interval; any other value leaves isShow false.
            when (frequency) {
                1 -> isShow = true
                2 -> isShow = CalculateUtil.getRandomBoolean(probability)
                // Each slot keeps an interval counter in which -1 means show now; otherwise the ad
                // shows once the counter reaches showInterval, and each skip adds one. Example:
                // with showInterval 3 and the counter at 0 after a show, calls see 0, 1 and 2 and
                // skip, and the fourth sees 3 and shows. An id not listed here never shows.
                3 -> {
                    when (id) {
                        "chat_interstitial" -> {
                            isShow = if (MMKVManageAd.messageAdIntervalInterstitial!=-1){
                                showInterval<=MMKVManageAd.messageAdIntervalInterstitial
                            }else {
                                true
                            }
                            if (!isShow)MMKVManageAd.messageAdIntervalInterstitial = MMKVManageAd.messageAdIntervalInterstitial+1
                        }

                        "health_interstitial" -> {
                            isShow = if (MMKVManageAd.healthInterstitialAdIntervalTimes!=-1){
                                showInterval<=MMKVManageAd.healthInterstitialAdIntervalTimes
                            }else {
                                true
                            }
                            if (!isShow)MMKVManageAd.healthInterstitialAdIntervalTimes = MMKVManageAd.healthInterstitialAdIntervalTimes+1
                        }

                        "function_interstitial" -> {
                            isShow = if (MMKVManageAd.functionInterstitialAdIntervalTimes!=-1){
                                showInterval<=MMKVManageAd.functionInterstitialAdIntervalTimes
                            }else {
                                true
                            }
                            if (!isShow)MMKVManageAd.functionInterstitialAdIntervalTimes = MMKVManageAd.functionInterstitialAdIntervalTimes+1
                        }
                        "AppManagement_interstitial"->{
                            isShow = if (MMKVManageAd.appStoreIntervalInterstitial!=-1){
                                showInterval<=MMKVManageAd.appStoreIntervalInterstitial
                            }else {
                                true
                            }
                            if (!isShow)MMKVManageAd.appStoreIntervalInterstitial = MMKVManageAd.appStoreIntervalInterstitial+1
                        }
                    }
                }
            }
            Log.d(TAG, "显示: $isShow")
            if (isShow) {
                toShowAd()
            } else mCallback.goToNext()
        } ?: mCallback.goToNext()

    }

    /**
     * Passes the screen size to the SDK as local extras under key_width and key_height; does
     * nothing until initTopOn has created interstitialAd.
     */
    fun setAdWidthAndHeight(width: Int, height: Int) {
        val localExtra: MutableMap<String?, Any?> = HashMap()
        localExtra["key_width"] = getScreenWidth()
        localExtra["key_height"] = getScreenHeight()
        if (this::interstitialAd.isInitialized) interstitialAd.setLocalExtra(localExtra)
    }

    //加载广告
    fun loadAd() {
        // The SDK object and its listener are built on the first load only and reused afterwards.
        if (this::interstitialAd.isInitialized) toLoad() else {
            initTopOn()
            toLoad()
        }
    }
    
    fun toLoad(){
        interstitialAd.load()
        report(OperateType.LOAD)
        // Guarded because mCallback is lateinit and toLoad is public.
        if (::mCallback.isInitialized) mCallback.load()
    }

    /**
     * Needs mContext and mCurrentPlacementId from initAd. A successful load reports, notifies and
     * immediately calls showAd, so loading and showing form one flow. A load failure and a close
     * both continue with goToNext.
     */
    private fun initTopOn() {
        interstitialAd = ATInterstitial(mContext, mCurrentPlacementId)

        interstitialAd.setAdListener(object : ATInterstitialListener {
            override fun onInterstitialAdClicked(entity: ATAdInfo) {
                Log.i(TAG, "onAdClick---------:$entity")
                report(OperateType.CLICK)
                mCallback.click()
            }

            override fun onInterstitialAdShow(entity: ATAdInfo) {
                Log.i(TAG, "onAdShow---------:$entity")
                showCallBack()
            }

            override fun onInterstitialAdClose(entity: ATAdInfo) {
                Log.i(TAG, "onAdDismiss---------:$entity")
                mCallback.goToNext()
            }

            override fun onInterstitialAdLoadFail(adError: AdError) {
                Log.i(TAG, "onNoAdError---------:" + adError.fullErrorInfo)
                mCallback.goToNext()
            }

            override fun onInterstitialAdLoaded() {
                Log.i(TAG, "onAdLoaded---------")
                report(OperateType.LOAD_SUCCESS)
                mCallback.loaded()
                showAd()
            }

            override fun onInterstitialAdVideoStart(entity: ATAdInfo) {
            }

            override fun onInterstitialAdVideoEnd(entity: ATAdInfo) {
            }

            override fun onInterstitialAdVideoError(errorInfo: AdError) {
            }
        })

        // Runs after interstitialAd is assigned, so the isInitialized check in setAdWidthAndHeight
        // passes.
        setAdWidthAndHeight(adLayout.width, adLayout.height)
    }

    private fun toShowAd(){
        var isShow=false
        // Second gate after configAd: the slot's stored show count must be below limit. An unknown
        // id leaves isShow false.
        adConfig!!.run {
            when(id){
                "chat_interstitial"->isShow = MMKVManageAd.messageAdTimeInterstitial<limit
                "health_interstitial"->isShow = MMKVManageAd.healthInterstitialAdTimes<limit
                "function_interstitial"->isShow = MMKVManageAd.functionInterstitialAdTimes<limit
                "AppManagement_interstitial" ->isShow = MMKVManageAd.appStoreTimeInterstitial<limit
            }
        }
        
        Log.d(TAG, "限制: $isShow")
        if (isShow) {
            // adSource 1 uses the SDK interstitial; any other value shows own images.
            if (adConfig!!.adSource == 1) {
                loadAd()
            } else {
                // The source list is fetched on IO and only its first image is used; the view and
                // listener work resumes on Main. A null or empty list reports REQUEST_FAIL and
                // moves on.
                CoroutineScope(Dispatchers.Main).launch {
                    // 调用请求方法(开启协程)
                    val ad: AdImage? = withContext(Dispatchers.IO) {
                        loadSources()
                    }?.firstOrNull()
                    if (ad == null){
                        mCallback.goToNext()
                        report(OperateType.REQUEST_FAIL)
                    }else {
                        report(OperateType.REQUEST_SUCCESS)
                        report(OperateType.LOAD)
                        adLayout.beVisible()
                        adLayout.showIvRoundAd(ad)
                        adLayout.imageLoadedListener = imageLoadedListener(this@InterstitialAdUtil)
                        adLayout.imageLoadedErrorListener = imageLoadedErrorListener(this@InterstitialAdUtil)
                        adLayout.imageClickListener = imageClickListener(this@InterstitialAdUtil)
                    }
                }
            }
        } else {
            mCallback.goToNext()
        }
    }

    /**
     * 自有运营广告展示时调用，只回调一次
     */
    fun onOwnAdShow() {
        // haveRunShow makes this call showCallBack at most once per instance, and only while
        // ownAdLoaded is true.
        if (!haveRunShow && ownAdLoaded) {
            haveRunShow = true
            showCallBack()
        }
    }

    //展示广告
    fun showAd() {
        if (this::interstitialAd.isInitialized) {
            // An ad that is not ready is skipped silently, with no callback.
            if (interstitialAd.isAdReady) {
                ATInterstitial.entryAdScenario(null, "moon_interstitial_ad_show_1")
                interstitialAd.show(mContext)
            }
        } else {
            ToastUtils.toast("please initAd at first")
        }
    }

    /**
     * 自有广告素材（按当前广告位）
     */
    suspend fun loadSources(): List<AdImage>? = adConfig?.let { manager.sources(it.id) }

    /**
     * Shared by the SDK show event and onOwnAdShow. countDown 0 passes the countdown settings to
     * mCallback; any other value passes only adSource. The slot's show count then grows by one for
     * toShowAd's limit check, and its interval counter returns to 0 for configAd.
     */
    internal fun showCallBack() {
        report(OperateType.SHOW)
        adConfig!!.run {
            if (countDown == 0) mCallback.show(
                countDownTime,
                countDownAutoClose,
                countDownCloseTime,
                adSource
            ) else mCallback.show(adSource)
            //记录广告展现次数
            when (id) {
                "chat_interstitial" -> {
                    MMKVManageAd.messageAdTimeInterstitial = MMKVManageAd.messageAdTimeInterstitial+1
                    MMKVManageAd.messageAdIntervalInterstitial = 0
                }

                "health_interstitial" -> {
                    MMKVManageAd.healthInterstitialAdTimes = MMKVManageAd.healthInterstitialAdTimes+1
                    MMKVManageAd.healthInterstitialAdIntervalTimes = 0
                }

                "function_interstitial" -> {
                    MMKVManageAd.functionInterstitialAdTimes = MMKVManageAd.functionInterstitialAdTimes+1
                    MMKVManageAd.functionInterstitialAdIntervalTimes = 0
                }
                "AppManagement_interstitial" ->{
                    MMKVManageAd.appStoreTimeInterstitial = MMKVManageAd.appStoreTimeInterstitial+1
                    MMKVManageAd.appStoreIntervalInterstitial = 0
                }

            }
        }

    }

    /**
     * Needs adConfig set because of the !!. Each report sends the ad source, the slot id and the
     * operation's value.
     */
    fun report(type: OperateType) {
        Log.d(TAG, "report: ${type.key}")
        adConfig!!.run {
            val report = Report(adSource, id, type.value)
            manager.report(report)
        }
    }

}
