/*
 * Shows short toasts through the stored application context, with at most one toast per 2000 ms
 * window. A call that arrives too soon is reposted to a main-looper handler and retried after 2100
 * ms. init must run first; until then every toast call returns without showing anything.
 */
package com.calvemex.adlibrary.utils

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.Toast

object ToastUtils {

    var application: Application? = null
    private var lastToastTime = 0L
    private val toastInterval = 2000L // 2秒间隔
    private val handler = Handler(Looper.getMainLooper())

    fun init(application: Application) {
        this.application = application
    }

    fun toast(id: Int) {
        val app = application ?: return
        val currentTime = SystemClock.elapsedRealtime()

        // Example: the last toast was at 10000 ms and a call comes at 11500. The gap of 1500 is
        // not above 2000, so the call is retried at 13600, when the gap is 3600 if nothing else
        // was shown in between.
        if (currentTime - lastToastTime > toastInterval) {
            Toast.makeText(app, id, Toast.LENGTH_SHORT).show()
            lastToastTime = currentTime
        } else {
            // 如果距离上一次Toast的时间小于间隔，则延迟显示
            handler.postDelayed({
                // The retry goes through the same check, so it can be deferred again if another
                // toast appeared in the meantime.
                toast(id)
            }, toastInterval + 100) // 稍微增加一点延时确保错开
        }
    }

    fun toast(text: String) {
        val app = application ?: return
        val currentTime = SystemClock.elapsedRealtime()

        if (currentTime - lastToastTime > toastInterval) {
            Toast.makeText(app, text, Toast.LENGTH_SHORT).show()
            lastToastTime = currentTime
        } else {
            // 如果距离上一次Toast的时间小于间隔，则延迟显示
            handler.postDelayed({
                toast(text)
            }, toastInterval + 100) // 稍微增加一点延时确保错开
        }
    }

    /**
     * Formats the resource string with the arguments and passes it to the text overload. Nothing
     * is shown when init has not run or the formatted text is empty.
     */
    fun toast(id: Int, vararg formatArgs: Any) {
        val app = application
        val text = app?.getString(id, *formatArgs)
        if (text.isNullOrEmpty()) {
            return
        }
        toast(text)
    }
}
