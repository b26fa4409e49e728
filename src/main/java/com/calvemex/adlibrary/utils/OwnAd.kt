/*
 * Builds the callbacks an own-image interstitial runs for InterstitialAdUtil. A finished load
 * reports LOAD_SUCCESS, calls loaded, then showCallBack. A failed load reports REQUEST_FAIL and
 * moves on through goToNext, and a click reports CLICK. MoonAdLayout.sources fetches a banner's
 * own-ad images for the util's config id.
 */
package com.calvemex.adlibrary.utils

import com.calvemex.adlibrary.entity.AdImage
import com.calvemex.adlibrary.entity.OperateType
import com.calvemex.adlibrary.view.MoonAdLayout

/**
 * 自有插屏图片加载完成即为展示
 */
fun imageLoadedListener(util: InterstitialAdUtil): () -> Unit = {
    util.report(OperateType.LOAD_SUCCESS)
    util.mCallback.loaded()
    util.showCallBack()
}

fun imageLoadedErrorListener(util: InterstitialAdUtil): () -> Unit = {
    util.report(OperateType.REQUEST_FAIL)
    util.mCallback.goToNext()
}

fun imageClickListener(util: InterstitialAdUtil): () -> Unit = {
    util.report(OperateType.CLICK)
    util.mCallback.click()
}

/**
 * Banner 的自有广告素材
 */
suspend fun MoonAdLayout.sources(util: BannerAdUtil): List<AdImage>? {
    // Without a config there is no slot id, so no request is made and null is returned.
    val id = util.adConfig?.id ?: return null
    return util.manager.sources(id)
}
