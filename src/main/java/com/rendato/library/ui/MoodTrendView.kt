/*
 * Draws a four-band horizontal grid and a line chart with a faint filled area under it.
 * submitPoints replaces the values and calls invalidate. onDraw then scales each value between the
 * current minimum and maximum, so the chart always spans the full padded height.
 */
package com.rendato.library.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.rendato.library.R

class MoodTrendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.mood_primary)
        strokeWidth = 5f
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.mood_primary)
        // 28 of 255 makes the fill a light tint of the line colour.
        alpha = 28
        style = Paint.Style.FILL
    }

    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.mood_divider)
        strokeWidth = 1f
    }

    private var points: List<Float> = emptyList()

    fun submitPoints(newPoints: List<Float>) {
        points = newPoints
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawGrid(canvas)
        if (points.isEmpty()) return
        val minVal = points.minOrNull() ?: 0f
        val maxVal = points.maxOrNull() ?: 1f
        // Equal values, such as [3, 3, 3], would give a zero range; it falls back to 1 so every y
        // lands on the bottom edge instead of dividing by zero.
        val range = (maxVal - minVal).takeIf { it > 0.001f } ?: 1f
        val left = paddingLeft + 8f
        val right = width - paddingRight - 8f
        val top = paddingTop + 8f
        val bottom = height - paddingBottom - 8f
        // One point gets no step and is placed in the horizontal centre.
        val stepX = if (points.size == 1) 0f else (right - left) / (points.size - 1)
        val path = Path()
        val fillPath = Path()
        points.forEachIndexed { i, v ->
            val x = if (points.size == 1) (left + right) / 2f else left + i * stepX
            // Example: min 2, max 6, v 4 gives 0.5 of the height, so y sits halfway between bottom
            // and top. Larger values draw higher because y grows downward.
            val y = bottom - (((v - minVal) / range) * (bottom - top))
            if (i == 0) {
                path.moveTo(x, y)
                // The fill starts on the baseline, rises to the first point, follows the line,
                // then drops back to the baseline at the last point and closes into an area.
                fillPath.moveTo(x, bottom)
                fillPath.lineTo(x, y)
            } else {
                path.lineTo(x, y)
                fillPath.lineTo(x, y)
            }
            if (i == points.lastIndex) {
                fillPath.lineTo(x, bottom)
                fillPath.close()
            }
        }
        canvas.drawPath(fillPath, fillPaint)
        canvas.drawPath(path, linePaint)
    }

    private fun drawGrid(canvas: Canvas) {
        val rows = 4
        // Four rows give five lines across the padded area, from the top to the bottom edge.
        // Unlike the chart, the grid has no 8-pixel inset.
        val stepY = (height - paddingTop - paddingBottom).toFloat() / rows
        for (i in 0..rows) {
            val y = paddingTop + i * stepY
            canvas.drawLine(paddingLeft.toFloat(), y, (width - paddingRight).toFloat(), y, gridPaint)
        }
    }
}
