/*
 * View helpers for visibility, one-time layout callbacks and throttled taps.
 */
package com.calvemex.adlibrary.extensions

import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver

fun View.beGone() {
    visibility = View.GONE
}

fun View.beVisible() {
    visibility = View.VISIBLE
}

/**
 * Hides with GONE, not INVISIBLE, so the hidden view takes no layout space.
 */
fun View.beVisibleIf(visible: Boolean) = if (visible) beVisible() else beGone()

/**
 * Both INVISIBLE and GONE give false.
 */
fun View.isVisible() = visibility == View.VISIBLE

/**
 * 下一次布局完成后执行一次
 */
fun View.onGlobalLayout(callback: () -> Unit) {
    viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself before calling back, so the callback runs once even if
            // it triggers another layout pass.
            viewTreeObserver?.removeOnGlobalLayoutListener(this)
            callback()
        }
    })
}

private const val TAP_INTERVAL = 500L

/**
 * 点击事件，500ms 内的重复点击忽略
 */
fun View.setTapListener(callback: () -> Unit) {
    // Each setTapListener call keeps its own lastTap. Starting at minus the interval lets the
    // first tap through even just after boot; for example, now 100 gives 100 + 500 = 600, which is
    // at least 500.
    var lastTap = -TAP_INTERVAL
    setOnClickListener {
        // elapsedRealtime does not jump when the wall clock is changed, so throttling holds across
        // clock changes.
        val now = SystemClock.elapsedRealtime()
        if (now - lastTap >= TAP_INTERVAL) {
            lastTap = now
            callback()
        }
    }
}
