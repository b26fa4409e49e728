/*
 * Paints the status bar white and adds the light-status-bar flag, keeping any visibility flags
 * already set on the decor view.
 */
package com.calvemex.moonlibrary.kotlin

import android.graphics.Color
import android.view.View
import android.view.Window

object WindowUtils {

    /**
     * 白色状态栏、深色图标
     */
    fun setLightStatusBar(window: Window) {
        window.statusBarColor = Color.WHITE
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
