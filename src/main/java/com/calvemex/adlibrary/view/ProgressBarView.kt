/*
 * Draws a white ring arc clockwise from the top, sweeping progress/max of a full turn. setMax and
 * setProgress store their values and call invalidate, and onDraw turns those values into the arc.
 */
package com.calvemex.adlibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 圆形倒计时进度
 */
class ProgressBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var max = 100
    private var progress = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        // The stroke is 3 dp converted to pixels. For example, at density 2 it is 6 px wide.
        strokeWidth = 3 * resources.displayMetrics.density
    }
    private val oval = RectF()

    init {
        isClickable = true
    }

    fun setMax(max: Int) {
        // Zero or a negative value becomes 1, so the division in onDraw can never be by zero.
        this.max = if (max > 0) max else 1
        invalidate()
    }

    fun setProgress(progress: Int) {
        // Progress is clamped against the max current at the time of the call, so call setMax
        // first. For example, with max 5 a value of 8 is stored as 5.
        this.progress = progress.coerceIn(0, max)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Half of the stroke lies outside the path. Insetting the oval by half the stroke keeps
        // the whole ring inside the view bounds.
        val inset = paint.strokeWidth / 2
        oval.set(inset, inset, width - inset, height - inset)
        // With max 5 and progress 2 the sweep is 360*2/5 = 144 degrees. The arc starts at -90
        // degrees, which is the top of the circle.
        canvas.drawArc(oval, -90f, 360f * progress / max, false, paint)
    }
}
