/*
 * Base callback for ad events whose methods do nothing or only write a debug log, so callers
 * override just the events they need. The three show overloads differ only in how many countdown
 * values come with the ad source.
 */
package com.calvemex.adlibrary

import android.util.Log

/**
 * 广告回调，调用方按需重写
 */
open class AdCallback {

    open fun goToNext() {
        Log.d(TAG, "goToNext")
    }

    open fun load() {}

    open fun loaded() {}

    open fun click() {}

    open fun show(adSource: Int) {
        Log.d(TAG, "show: $adSource")
    }

    open fun show(countDownTime: Int, adSource: Int) {
        Log.d(TAG, "show: $countDownTime, $adSource")
    }

    open fun show(countDownTime: Int, countDownAutoClose: Int, countDownCloseTime: Int, adSource: Int) {
        Log.d(TAG, "show: $countDownTime, $countDownAutoClose, $countDownCloseTime, $adSource")
    }

    companion object {
        private const val TAG = "AdCallback"
    }
}
