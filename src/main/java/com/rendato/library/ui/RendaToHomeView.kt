/*
 * Draws a mood and stress home screen on a Canvas in a fixed 375×812 design-unit frame, scaled to
 * the view width and centred vertically, and maps taps back into that frame to call a Listener.
 * render stores the metric, range and summary and asks for a redraw. onDraw then paints the
 * background, header, range tabs, the white card (metric tabs, summary, chart, axis and legend)
 * and the bottom button, in that order. The view changes only the selected chart bucket by itself;
 * range and metric taps are just reported, so they appear only once the listener calls render. The
 * shared Paint objects are changed at each step, so each step sets its own color, size and
 * alignment, and several reset textAlign to CENTER afterwards.
 */
package com.rendato.library.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.rendato.library.R
import com.rendato.library.domain.MoodMetricType
import com.rendato.library.domain.MoodRangeType
import com.rendato.library.domain.MoodSummary
import kotlin.math.abs
import kotlin.math.max

class RendaToHomeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Each callback fires from a tap on a fixed design-unit rectangle in handleClick; none is
     * called while drawing.
     */
    interface Listener {
        fun onBack()
        fun onRefresh()
        fun onSetting()
        fun onMetricSelected(metricType: MoodMetricType)
        fun onRangeSelected(rangeType: MoodRangeType)
        fun onTest()
    }

    /**
     * When null, taps on buttons and tabs do nothing, but taps on the chart or on empty areas
     * still change the selection.
     */
    var listener: Listener? = null

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    /**
     * strokePaint is shared by the back arrow, grid lines, day line and selection marker, and each
     * one sets its own width before drawing.
     */
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 1f
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = color(R.color.mood_text_primary)
        textAlign = Paint.Align.CENTER
    }
    private val chartPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        strokeCap = Paint.Cap.ROUND
    }
    /**
     * Reused by drawBackIcon and drawDayLine, each of which resets it first.
     */
    private val linePath = Path()

    private var metricType: MoodMetricType = MoodMetricType.MOOD
    private var rangeType: MoodRangeType = MoodRangeType.DAY
    private var summary: MoodSummary? = null
    /**
     * -1 means no selection; any index from 0 draws the marker and hides the legend and notice.
     */
    private var selectedChartIndex = -1
    /**
     * Stored in design units, the same space as the ACTION_UP coordinates they are compared with.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f

    /**
     * Decoded once at construction; any of these may be null and is then skipped when drawn.
     */
    private val refreshIcon = bitmap(R.drawable.mood_btn_refresh)
    private val settingIcon = bitmap(R.drawable.mood_btn_setting)
    private val emotionIcon = bitmap(R.drawable.mood_icon_emotion)
    private val pressureIcon = bitmap(R.drawable.mood_icon_pressure)
    private val arrowIcon = bitmap(R.drawable.mood_btn_arrow)

    /**
     * A chart selection is kept across renders that have data and is cleared when the new
     * summary has none or the selection no longer fits the new bucket count.
     */
    fun render(metric: MoodMetricType, range: MoodRangeType, newSummary: MoodSummary) {
        metricType = metric
        rangeType = range
        summary = newSummary
        // chartBucketCount reads the rangeType and summary just assigned, so these assignments
        // must come first; for example, index 20 chosen under MONTH (31 buckets) is cleared by a
        // switch to WEEK (7).
        if (!newSummary.hasData || selectedChartIndex >= chartBucketCount()) {
            selectedChartIndex = -1
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        // Translating before scaling keeps topInset in view pixels, while every later drawing call
        // works in design units.
        canvas.translate(0f, topInset)
        canvas.scale(scale, scale)
        drawBackground(canvas)
        drawHeader(canvas)
        drawRangeTabs(canvas)
        drawMainCard(canvas)
        drawBottomButton(canvas)
        canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Undoes the onDraw transform; for example, with width 750 the scale is 2, so a touch at
        // x=300 maps to x=150.
        val x = event.x / scale
        val y = (event.y - topInset) / scale
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = x
                touchDownY = y
                return true
            }
            MotionEvent.ACTION_UP -> {
                // A press counts as a tap only if the finger moved at most 18 design units on each
                // axis between down and up; moves and cancels are ignored.
                val isTap = abs(x - touchDownX) <= 18f && abs(y - touchDownY) <= 18f
                if (isTap) handleClick(x, y)
                return true
            }
        }
        // Returning true for every action keeps the gesture coming to this view, so ACTION_UP
        // arrives.
        return true
    }

    private fun handleClick(x: Float, y: Float) {
        // The first matching rectangle wins; RectF.contains includes the left and top edges but
        // not the right and bottom, so x=327 counts as the settings button, not refresh.
        when {
            rect(0f, 44f, 56f, 88f).contains(x, y) -> listener?.onBack()
            rect(287f, 44f, 327f, 88f).contains(x, y) -> listener?.onRefresh()
            rect(327f, 44f, 375f, 88f).contains(x, y) -> listener?.onSetting()
            rect(16f, 104f, 360f, 144f).contains(x, y) -> selectRangeByX(x)
            rect(45f, 176f, 150f, 210f).contains(x, y) -> listener?.onMetricSelected(MoodMetricType.MOOD)
            rect(230f, 176f, 335f, 210f).contains(x, y) -> listener?.onMetricSelected(MoodMetricType.STRESS)
            // This hit area matches the plotted chart, 24 to 351 wide and from the top grid line
            // at 299 down to 511.
            rect(24f, 299f, 351f, 511f).contains(x, y) -> selectChart(x)
            rect(32f, 732f, 343f, 780f).contains(x, y) -> listener?.onTest()
            else -> {
                // A tap anywhere else, even blank parts of the card, clears the chart selection.
                selectedChartIndex = -1
                invalidate()
            }
        }
    }

    private fun selectRangeByX(x: Float) {
        // Tabs are 86 units wide starting at x=16; for example, x=200 gives 184/86=2.14, so index
        // 2 (MONTH), and x=359 gives 3.99, so 3 (YEAR).
        val tabIndex = (((x - 16f) / 86f).toInt()).coerceIn(0, 3)
        val nextRange = when (tabIndex) {
            0 -> MoodRangeType.DAY
            1 -> MoodRangeType.WEEK
            2 -> MoodRangeType.MONTH
            else -> MoodRangeType.YEAR
        }
        listener?.onRangeSelected(nextRange)
    }

    private fun selectChart(x: Float) {
        val points = summary?.points.orEmpty()
        if (points.isEmpty()) {
            selectedChartIndex = -1
        } else {
            val bucketCount = chartBucketCount()
            val left = 24f
            val chartWidth = 327f
            // Maps x across the 327-unit width into buckets; for example, in MONTH x=187.5 gives
            // (163.5/327)*31=15.5, so bucket 15, and the clamp keeps the result from going past
            // bucketCount-1.
            selectedChartIndex = (((x - left) / chartWidth) * bucketCount).toInt().coerceIn(0, bucketCount - 1)
        }
        invalidate()
    }

    private fun drawBackground(canvas: Canvas) {
        fillPaint.color = color(R.color.mood_bg)
        canvas.drawRect(0f, 0f, 375f, 812f, fillPaint)
    }

    private fun drawHeader(canvas: Canvas) {
        drawBackIcon(canvas)
        textPaint.color = color(R.color.mood_text_primary)
        textPaint.textSize = 20f
        textPaint.isFakeBoldText = false
        canvas.drawCenterText(context.getString(R.string.mood_wellness_title), 375f / 2f, 72f, textPaint)
        drawBitmap(canvas, refreshIcon, 299f, 54f, 24f, 24f)
        drawBitmap(canvas, settingIcon, 339f, 54f, 24f, 24f)
    }

    private fun drawBackIcon(canvas: Canvas) {
        strokePaint.color = color(R.color.mood_text_primary)
        strokePaint.strokeWidth = 3f
        strokePaint.strokeCap = Paint.Cap.ROUND
        strokePaint.strokeJoin = Paint.Join.ROUND
        linePath.reset()
        linePath.moveTo(24f, 56f)
        linePath.lineTo(16f, 66f)
        linePath.lineTo(24f, 76f)
        canvas.drawPath(linePath, strokePaint)
    }

    private fun drawRangeTabs(canvas: Canvas) {
        fillPaint.color = color(R.color.mood_segment_bg)
        canvas.drawRoundRect(rect(16f, 104f, 360f, 144f), 20f, 20f, fillPaint)
        // The 80-wide pill sits 3 units inside each 86-unit slot, and the labels are centred at 59
        // = 16 + 86/2.
        val pillX = 19f + rangeIndex() * 86f
        fillPaint.color = color(R.color.mood_primary)
        canvas.drawRoundRect(rect(pillX, 107f, pillX + 80f, 141f), 20f, 20f, fillPaint)

        val labels = arrayOf(
            context.getString(R.string.mood_range_day),
            context.getString(R.string.mood_range_week),
            context.getString(R.string.mood_range_month),
            context.getString(R.string.mood_range_year)
        )
        labels.forEachIndexed { index, label ->
            textPaint.textSize = 16f
            textPaint.color = if (index == rangeIndex()) Color.WHITE else color(R.color.mood_text_secondary)
            canvas.drawCenterText(label, 59f + index * 86f, 124f, textPaint)
        }
    }

    private fun drawMainCard(canvas: Canvas) {
        fillPaint.color = Color.WHITE
        canvas.drawRoundRect(rect(0f, 160f, 375f, 585f), 20f, 20f, fillPaint)
        drawMetricTabs(canvas)
        drawSummary(canvas)
        drawChart(canvas)
        drawAxisAndLegend(canvas)
    }

    private fun drawMetricTabs(canvas: Canvas) {
        drawMetric(canvas, MoodMetricType.MOOD, 74f, 188f, emotionIcon, context.getString(R.string.mood_tab_mood))
        drawMetric(canvas, MoodMetricType.STRESS, 262f, 188f, pressureIcon, context.getString(R.string.mood_tab_stress))
    }

    private fun drawMetric(
        canvas: Canvas,
        type: MoodMetricType,
        center: Float,
        y: Float,
        icon: Bitmap?,
        label: String
    ) {
        if (metricType == type) {
            fillPaint.color = color(R.color.mood_segment_bg)
            // The highlight runs from 36 units left of the icon's left edge to 62 right of it,
            // which covers the icon and its label.
            canvas.drawRoundRect(rect(center - 36f, y - 20f, center + 62f, y + 20f), 20f, 20f, fillPaint)
        }
        drawBitmap(canvas, icon, center, y - 12f, 24f, 24f)
        textPaint.textSize = 16f
        textPaint.color = color(if (metricType == type) R.color.mood_primary else R.color.mood_text_secondary)
        textPaint.textAlign = Paint.Align.LEFT
        // center is the icon's left edge, so the label starts 28 units after it, to the right of
        // the 24-unit icon.
        canvas.drawText(label, center + 28f, y + 6f, textPaint)
        textPaint.textAlign = Paint.Align.CENTER
    }

    private fun drawSummary(canvas: Canvas) {
        val currentSummary = summary
        textPaint.textAlign = Paint.Align.LEFT
        textPaint.isFakeBoldText = true
        textPaint.textSize = 32f
        textPaint.color = color(R.color.mood_text_primary)
        // "--" and the no-data string show until render has been called at least once.
        canvas.drawText(currentSummary?.primaryValue ?: "--", 24f, 258f, textPaint)
        textPaint.isFakeBoldText = false
        textPaint.textSize = 12f
        textPaint.color = color(R.color.mood_text_secondary)
        canvas.drawText(currentSummary?.primaryLabel ?: context.getString(R.string.mood_no_data), 24f, 278f, textPaint)
        textPaint.textSize = 14f
        textPaint.color = color(R.color.mood_text_secondary)
        textPaint.textAlign = Paint.Align.RIGHT
        canvas.drawText(dateLabel(), 331f, 252f, textPaint)
        drawBitmap(canvas, arrowIcon, 335f, 237f, 16f, 16f)
        textPaint.textAlign = Paint.Align.CENTER
    }

    private fun drawChart(canvas: Canvas) {
        strokePaint.color = color(R.color.mood_divider)
        strokePaint.strokeWidth = 1f
        repeat(6) { index ->
            val y = 299f + index * 36f
            canvas.drawLine(24f, y, 351f, y, strokePaint)
        }
        val points = summary?.points.orEmpty()
        if (points.isEmpty()) return
        when (rangeType) {
            MoodRangeType.DAY -> drawDayLine(canvas, points)
            MoodRangeType.WEEK, MoodRangeType.MONTH, MoodRangeType.YEAR -> drawBars(canvas, points)
        }
        if (selectedChartIndex >= 0) drawSelection(canvas)
    }

    private fun drawDayLine(canvas: Canvas, points: List<Float>) {
        val normalized = points.normalized()
        if (normalized.isEmpty()) return
        linePath.reset()
        // Points spread over the full 327-unit width; max(1, …) stops a division by zero when
        // there is one point, which is then placed at x=24.
        val stepX = 327f / max(1, normalized.lastIndex)
        normalized.forEachIndexed { index, value ->
            val x = 24f + index * stepX
            // A normalized value of 1 sits at the top grid line (299) and 0 at the bottom (479).
            val y = 299f + 180f * (1f - value)
            if (index == 0) linePath.moveTo(x, y) else linePath.lineTo(x, y)
        }
        strokePaint.color = color(R.color.mood_primary)
        strokePaint.strokeWidth = 2.5f
        strokePaint.strokeCap = Paint.Cap.ROUND
        strokePaint.strokeJoin = Paint.Join.ROUND
        canvas.drawPath(linePath, strokePaint)
    }

    private fun drawBars(canvas: Canvas, points: List<Float>) {
        val bucketCount = chartBucketCount()
        // Bars are scaled against the series' own min and max, so heights show relative values,
        // not absolute ones.
        val normalized = points.normalized().ifEmpty { listOf(0f) }
        val width = 327f / bucketCount
        repeat(bucketCount) { index ->
            val value = normalized[index.coerceAtMost(normalized.lastIndex)]
            // Heights range from 24 to 156 units, so even the lowest value shows a stub of a bar.
            val barHeight = 24f + value * 132f
            // Each bar starts 28% into its slot and is 44% of the slot wide, but at least 2 units;
            // for example, in WEEK the slot is 46.71, so the bar starts 13.08 in and is 20.55
            // wide.
            val left = 24f + index * width + width * 0.28f
            val right = left + maxOf(2f, width * 0.44f)
            chartPaint.color = colorForIndex(index)
            canvas.drawRoundRect(rect(left, 479f - barHeight, right, 479f), 3f, 3f, chartPaint)
        }
    }

    private fun drawSelection(canvas: Canvas) {
        val bucketCount = chartBucketCount()
        val stepX = 327f / bucketCount
        // The marker is centred in its bucket; for example, WEEK index 0 gives 24 + 0.5*46.71 =
        // 47.36.
        val x = 24f + (selectedChartIndex + .5f) * stepX
        strokePaint.color = color(R.color.mood_primary)
        strokePaint.strokeWidth = 1.5f
        canvas.drawLine(x, 299f, x, 479f, strokePaint)
        fillPaint.color = color(R.color.mood_primary)
        canvas.drawCircle(x, 299f, 4f, fillPaint)
    }

    private fun drawAxisAndLegend(canvas: Canvas) {
        val labels = if (rangeType == MoodRangeType.DAY) {
            arrayOf("00:00", "06:00", "12:00", "18:00", "24:00")
        } else {
            rangeAxisLabels()
        }
        textPaint.textSize = 10f
        textPaint.color = color(R.color.mood_text_tertiary)
        labels.forEachIndexed { index, label ->
            val x = 41f + index * (293f / max(1, labels.lastIndex))
            canvas.drawCenterText(label, x, 503f, textPaint)
        }

        // The legend and notice show only when no bucket is selected.
        if (selectedChartIndex < 0) {
            drawLegend(canvas, 24f, 532f)
            textPaint.textAlign = Paint.Align.LEFT
            textPaint.textSize = 12f
            textPaint.color = color(R.color.mood_text_tertiary)
            canvas.drawText(context.getString(R.string.mood_notice), 24f, 562f, textPaint)
            textPaint.textAlign = Paint.Align.CENTER
        }
    }

    private fun drawLegend(canvas: Canvas, startX: Float, y: Float) {
        val labels = legendLabels()
        val colors = legendColors()
        textPaint.textSize = 14f
        textPaint.textAlign = Paint.Align.LEFT
        textPaint.color = color(R.color.mood_text_secondary)
        var x = startX
        labels.forEachIndexed { index, label ->
            fillPaint.color = colors[index]
            canvas.drawCircle(x + 3f, y - 5f, 3f, fillPaint)
            canvas.drawText(label, x + 10f, y, textPaint)
            // The step between legend items is fixed per metric, not measured from the label text.
            x += if (metricType == MoodMetricType.MOOD) 68f else 78f
        }
        textPaint.textAlign = Paint.Align.CENTER
    }

    private fun drawBottomButton(canvas: Canvas) {
        fillPaint.color = color(R.color.mood_primary)
        canvas.drawRoundRect(rect(32f, 732f, 343f, 780f), 24f, 24f, fillPaint)
        textPaint.textSize = 16f
        textPaint.color = Color.WHITE
        canvas.drawCenterText(context.getString(R.string.mood_test_analysis), 375f / 2f, 756f, textPaint)
    }

    /**
     * Min-max scaling to 0..1; for example, [2, 4, 6] becomes [0, 0.5, 1]. A series whose spread
     * is at most 0.001 divides by 1, so every value comes out as 0.
     */
    private fun List<Float>.normalized(): List<Float> {
        val min = minOrNull() ?: return emptyList()
        val max = maxOrNull() ?: return emptyList()
        val range = if (max - min > .001f) max - min else 1f
        return map { ((it - min) / range).coerceIn(0f, 1f) }
    }

    private fun rangeIndex(): Int = when (rangeType) {
        MoodRangeType.DAY -> 0
        MoodRangeType.WEEK -> 1
        MoodRangeType.MONTH -> 2
        MoodRangeType.YEAR -> 3
    }

    private fun chartBucketCount(): Int = when (rangeType) {
        // DAY uses one bucket per point, at least 1, and 24 before any summary is set; the other
        // ranges use fixed counts whatever the number of points.
        MoodRangeType.DAY -> summary?.points?.size?.coerceAtLeast(1) ?: 24
        MoodRangeType.WEEK -> 7
        MoodRangeType.MONTH -> 31
        MoodRangeType.YEAR -> 12
    }

    private fun rangeAxisLabels(): Array<String> = when (rangeType) {
        MoodRangeType.DAY -> emptyArray()
        MoodRangeType.WEEK -> resources.getStringArray(R.array.mood_home_week_axis_labels)
        MoodRangeType.MONTH -> arrayOf("1", "8", "15", "22", "31")
        MoodRangeType.YEAR -> resources.getStringArray(R.array.mood_home_year_axis_labels)
    }

    /**
     * Bar colors cycle through the legend colors by position, not by value; for example, under
     * STRESS, bar 5 uses colors[5 % 4] = colors[1].
     */
    private fun colorForIndex(index: Int): Int {
        val colors = legendColors()
        return colors[index % colors.size]
    }

    private fun legendLabels(): Array<String> = when (metricType) {
        MoodMetricType.MOOD -> arrayOf(
            context.getString(R.string.mood_category_calm),
            context.getString(R.string.mood_category_energy),
            context.getString(R.string.mood_category_still),
            context.getString(R.string.mood_category_low),
            context.getString(R.string.mood_category_tense)
        )
        MoodMetricType.STRESS -> arrayOf(
            context.getString(R.string.mood_stress_relaxed),
            context.getString(R.string.mood_stress_normal),
            context.getString(R.string.mood_stress_medium),
            context.getString(R.string.mood_stress_high)
        )
    }

    private fun legendColors(): IntArray = when (metricType) {
        MoodMetricType.MOOD -> intArrayOf(
            color(R.color.mood_calm),
            color(R.color.mood_energy),
            color(R.color.mood_still),
            color(R.color.mood_low),
            color(R.color.mood_tense)
        )
        MoodMetricType.STRESS -> intArrayOf(
            color(R.color.mood_stress_relaxed_color),
            color(R.color.mood_stress_normal_color),
            color(R.color.mood_stress_medium_color),
            color(R.color.mood_stress_high_color)
        )
    }

    /**
     * The text comes from a fixed string resource for each range, not from the summary.
     */
    private fun dateLabel(): String = when (rangeType) {
        MoodRangeType.DAY -> context.getString(R.string.mood_date_mock)
        MoodRangeType.WEEK -> context.getString(R.string.mood_mock_date_week)
        MoodRangeType.MONTH -> context.getString(R.string.mood_mock_date_month)
        MoodRangeType.YEAR -> context.getString(R.string.mood_date_this_year)
    }

    // Skips icons whose resource failed to decode.
    private fun drawBitmap(canvas: Canvas, bitmap: Bitmap?, x: Float, y: Float, w: Float, h: Float) {
        if (bitmap == null) return
        canvas.drawBitmap(bitmap, null, rect(x, y, x + w, y + h), null)
    }

    private fun Canvas.drawCenterText(text: String, x: Float, centerY: Float, paint: Paint) {
        // drawText positions text by its baseline; ascent is negative and descent positive, so
        // subtracting half their sum centres the glyph box on centerY.
        val y = centerY - (paint.descent() + paint.ascent()) / 2f
        drawText(text, x, y, paint)
    }

    /**
     * Any decode failure becomes a null icon instead of an exception during construction.
     */
    private fun bitmap(resId: Int): Bitmap? = try {
        BitmapFactory.decodeResource(resources, resId)
    } catch (_: Throwable) {
        null
    }

    private fun rect(left: Float, top: Float, right: Float, bottom: Float) =
        RectF(left, top, right, bottom)

    private fun color(resId: Int): Int = ContextCompat.getColor(context, resId)

    private val scale: Float
        get() = width / FIGMA_WIDTH

    private val topInset: Float
        get() = ((height - FIGMA_HEIGHT * scale) / 2f).coerceAtLeast(0f)

    companion object {
        // Every drawing coordinate and hit rectangle in this class is in this 375×812 frame.
        private const val FIGMA_WIDTH = 375f
        private const val FIGMA_HEIGHT = 812f
    }
}
