/*
 * Inflates a layout holding a countdown label and a close icon, and drives them with one-second
 * Runnables posted to a handler. The overloads of startTvTimer choose the mode: a skip countdown
 * whose label becomes clickable at zero, a countdown that reveals the icon after a set number of
 * ticks and calls endListener at zero, or an icon shown at once. Pending ticks are dropped when
 * the view is detached.
 */
package com.calvemex.adlibrary.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calvemex.adlibrary.R
import com.calvemex.adlibrary.extensions.beGone
import com.calvemex.adlibrary.extensions.beVisible
import com.calvemex.adlibrary.extensions.isVisible

class CloseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    // 关闭按钮
    var tvClose: TextView
    var ivClose: ImageView

    /**
     * Looper.myLooper() is null on a thread without a looper, so constructing the view on such a
     * thread throws.
     */
    var handlerAd = Handler(Looper.myLooper()!!)
    /**
     * Seconds left in the active countdown. Both timed overloads share it and decrement it once
     * per tick.
     */
    var currentTime = 0

    var jumpListener: (() -> Unit)? = null

    var endListener: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.close_view, this, true)
        tvClose = findViewById(R.id.tv_close)
        ivClose = findViewById(R.id.iv_close)
    }

    override fun onDetachedFromWindow() {
        // Clearing the handler stops any countdown, so no text update or listener fires after
        // detach.
        handlerAd.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    /**
     * 开始一个倒计时器
     * @param time 计时器的时长
     */
    fun startTvTimer(time: Int) {
        tvClose.beVisible()
        currentTime = time
        tvClose.text = resources.getString(R.string.jump) + " ${currentTime}s"

        val runnable = object : Runnable {
            override fun run() {
                // Example: with time=3 the label reads jump 3s, then 2s and 1s. After three
                // seconds it shows the bare jump text and starts forwarding clicks to
                // jumpListener.
                currentTime--
                if (currentTime <= 0) {
                    tvClose.text = resources.getString(R.string.jump)
                    tvClose.setOnClickListener {
                        jumpListener?.invoke()
                    }
                    handlerAd.removeCallbacksAndMessages(null)
                    return
                }

                // 更新文本显示剩余时间
                tvClose.text = resources.getString(R.string.jump) + " ${currentTime}s"

                // 再次执行倒计时任务
                handlerAd.postDelayed(this, 1000)
            }
        }

        // 启动倒计时任务
        handlerAd.postDelayed(runnable, 1000)
    }

    fun startTvTimer(countDownTime: Int, countDownCloseTime: Int) {
        tvClose.beVisible()
        currentTime = countDownTime
        var downTime = 0
        tvClose.text = "${currentTime}s"


        if (countDownCloseTime == 0) {
            ivClose.beVisible()
        }

        val runnable = object : Runnable {
            override fun run() {
                downTime++
                currentTime--
                Log.d("CloseView", "run: $downTime")
                if (currentTime <= 0) {
                    tvClose.beGone()
                    endListener?.invoke()
                    handlerAd.removeCallbacksAndMessages(null)
                } else {
                    // 更新文本显示剩余时间
                    tvClose.text = "${currentTime}s"

                    // 再次执行倒计时任务
                    handlerAd.postDelayed(this, 1000)
                }

                // Example: with countDownTime=5 and countDownCloseTime=2, the icon appears on tick
                // 2 while the label reads 3s. On tick 5 the label hides and endListener runs.
                if (countDownCloseTime <= downTime) {
                    ivClose.beVisible()
                }
            }
        }

        // 启动倒计时任务
        handlerAd.postDelayed(runnable, 1000)

        // 关闭广告
        setOnClickListener {
            // Clicks on the whole view call jumpListener only once the close icon is visible.
            if (ivClose.isVisible()) {
                jumpListener?.invoke()
            }
        }
    }

    fun startTvTimer() {
        ivClose.beVisible()

        setOnClickListener {
            jumpListener?.invoke()
        }
    }

}
