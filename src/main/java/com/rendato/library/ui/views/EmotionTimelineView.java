/*
 * Draws a daily mood chart: five horizontal gridlines, one dot per record in list order joined by
 * line segments, a highlight line with a time-and-mood badge for the selected record, and fixed
 * hour labels under the plot. setRecords copies the caller's list and requests a redraw, and
 * touches select the record slot under the finger and redraw. onDraw and onTouchEvent use the same
 * left margin and per-record step, so a tap lands on the dot drawn in that column. Mood values are
 * clamped to 1–5 and placed on the gridlines, and missing moods are drawn at the middle.
 */
package com.rendato.library.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rendato.library.R;
import com.rendato.library.data.EmotionMetricRecord;
import com.rendato.library.ui.EmotionTheme;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EmotionTimelineView extends View {

    /**
     * One Paint is reused for every shape and text, so each drawing step sets the colour, stroke
     * width, size and alignment it needs before it draws.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<EmotionMetricRecord> records = new ArrayList<>();
    /**
     * -1 means nothing has been touched yet, and onDraw then highlights the last record.
     */
    private int selectedIndex = -1;

    public EmotionTimelineView(Context context) {
        super(context);
        init();
    }

    public EmotionTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmotionTimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setMinimumHeight(dp(210));
    }

    /**
     * Copies into the view's own list, so later changes to the caller's list are not drawn, and a
     * null list clears the chart. If the list shrinks below the selection, the selection moves to
     * the new last index, which is -1 for an empty list.
     */
    public void setRecords(List<EmotionMetricRecord> next) {
        records.clear();
        if (next != null) {
            records.addAll(next);
        }
        if (selectedIndex >= records.size()) {
            selectedIndex = records.size() - 1;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int left = dp(18);
        int right = width - dp(18);
        int top = dp(42);
        int bottom = height - dp(38);

        paint.setStrokeWidth(dp(1));
        paint.setColor(Color.rgb(234, 238, 245));
        for (int i = 0; i <= 4; i++) {
            // Five lines at quarter steps of the plot height line up with the five mood levels
            // placed by the y formula below.
            float y = top + (bottom - top) * i / 4f;
            canvas.drawLine(left, y, right, y, paint);
        }

        if (records.isEmpty()) {
            paint.setColor(Color.rgb(142, 151, 166));
            paint.setTextSize(dp(14));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(getContext().getString(R.string.emotion_empty_data), width / 2f, (top + bottom) / 2f, paint);
            drawAxis(canvas, left, right, bottom);
            return;
        }

        // Each record gets an equal-width slot and its dot sits at the slot centre. For example,
        // with left 0, right 400 and 4 records, step is 100 and the dots land at x 50, 150, 250
        // and 350. Math.max avoids dividing by zero.
        float step = (right - left) / (float) Math.max(1, records.size());
        for (int i = 0; i < records.size(); i++) {
            EmotionMetricRecord record = records.get(i);
            float x = left + step * i + step * 0.5f;
            float mood = clampMood(record);
            // Mood 5 maps to top and mood 1 to bottom. With top 100 and bottom 300, mood 3 gives
            // 100 + 2 × 200 / 4 = 200, which is the middle gridline.
            float y = top + (5f - mood) * (bottom - top) / 4f;
            // The cast truncates, so a mood of 3.7 takes the colour for 3.
            paint.setColor(colorForMood((int) mood));
            canvas.drawCircle(x, y, dp(5), paint);
            // The connecting segment is drawn after the current dot, so it sits on top of that
            // dot.
            if (i > 0) {
                EmotionMetricRecord prev = records.get(i - 1);
                float prevMood = clampMood(prev);
                float prevY = top + (5f - prevMood) * (bottom - top) / 4f;
                float prevX = left + step * (i - 1) + step * 0.5f;
                paint.setStrokeWidth(dp(2));
                paint.setColor(Color.rgb(125, 153, 199));
                canvas.drawLine(prevX, prevY, x, y, paint);
            }
        }

        // With no selection the latest record is shown, and the clamp keeps a stale index inside
        // the list.
        int displayIndex = selectedIndex < 0 ? records.size() - 1 : selectedIndex;
        displayIndex = Math.max(0, Math.min(records.size() - 1, displayIndex));
        EmotionMetricRecord record = records.get(displayIndex);
        float x = left + step * displayIndex + step * 0.5f;
        // The paint keeps this colour through the badge fill below, so the marker line and the
        // badge share EmotionTheme.PRIMARY.
        paint.setColor(EmotionTheme.PRIMARY);
        paint.setStrokeWidth(dp(1.5f));
        canvas.drawLine(x, top - dp(8), x, bottom, paint);

        String label = String.format(Locale.US, "%s  %s", record.getTime(), moodLabel(record));
        paint.setTextSize(dp(12));
        paint.setTextAlign(Paint.Align.CENTER);
        float labelW = paint.measureText(label) + dp(18);
        // The badge is centred on the marker, but its left edge is kept at least dp(6) from either
        // view edge. If the label is wider than the view, clamp returns the lower bound and the
        // badge starts at dp(6).
        RectF badge = new RectF(clamp(x - labelW / 2f, dp(6), width - labelW - dp(6)), dp(6),
                clamp(x - labelW / 2f, dp(6), width - labelW - dp(6)) + labelW, dp(30));
        canvas.drawRoundRect(badge, dp(6), dp(6), paint);
        paint.setColor(Color.WHITE);
        // The baseline dp(23) keeps the text inside the badge, which spans dp(6) to dp(30).
        canvas.drawText(label, badge.centerX(), dp(23), paint);

        drawAxis(canvas, left, right, bottom);
    }

    private void drawAxis(Canvas canvas, int left, int right, int bottom) {
        paint.setColor(Color.rgb(127, 137, 153));
        paint.setTextSize(dp(11));
        paint.setTextAlign(Paint.Align.CENTER);
        // The labels are spread evenly across the plot width and do not depend on record times,
        // because points are placed by index.
        String[] labels = new String[]{"00:00", "06:00", "12:00", "18:00", "24:00"};
        for (int i = 0; i < labels.length; i++) {
            float x = left + (right - left) * i / 4f;
            canvas.drawText(labels[i], x, bottom + dp(24), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed, even with no data, so the view keeps receiving the rest of the
        // gesture.
        if (records.isEmpty()) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            int left = dp(18);
            int right = getWidth() - dp(18);
            float step = (right - left) / (float) Math.max(1, records.size());
            // Dividing the touch offset by step and truncating gives the slot index. With step
            // 100, a touch at x 260 selects slot 2. Touches beyond either end clamp to the first
            // or last record.
            selectedIndex = Math.max(0, Math.min(records.size() - 1, (int) ((event.getX() - left) / step)));
            invalidate();
            return true;
        }
        return true;
    }

    /**
     * Null or non-positive moods become 3, and other values are limited to 1–5, so 7 becomes 5 and
     * 0.5 becomes 1.
     */
    private float clampMood(EmotionMetricRecord record) {
        return Math.max(1f, Math.min(5f, valueOrZero(record.getMoodValue()) <= 0 ? 3f : (float) valueOrZero(record.getMoodValue())));
    }

    private double valueOrZero(Double value) {
        return value == null ? 0 : value;
    }

    /**
     * A missing or blank mood text falls back to the resource name for the truncated mood level.
     */
    private String moodLabel(EmotionMetricRecord record) {
        return record.getMoodText() == null || record.getMoodText().trim().isEmpty()
                ? moodName((int) clampMood(record))
                : record.getMoodText();
    }

    /**
     * Levels 5 to 2 have their own strings. Anything else, which is 1 after clamping, uses
     * emotion_mood_tense.
     */
    private String moodName(int mood) {
        switch (mood) {
            case 5:
                return getContext().getString(R.string.emotion_mood_calm);
            case 4:
                return getContext().getString(R.string.emotion_mood_vitality);
            case 3:
                return getContext().getString(R.string.emotion_mood_quiet);
            case 2:
                return getContext().getString(R.string.emotion_mood_low);
            default:
                return getContext().getString(R.string.emotion_mood_tense);
        }
    }

    private int colorForMood(int mood) {
        switch (mood) {
            case 5:
                return Color.rgb(64, 176, 112);
            case 4:
                return Color.rgb(245, 169, 67);
            case 3:
                return Color.rgb(61, 132, 229);
            case 2:
                return Color.rgb(135, 98, 214);
            default:
                return Color.rgb(231, 92, 91);
        }
    }

    private float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private int dp(float value) {
        // Scales by screen density and rounds to the nearest pixel: 18 dp at density 2.75 gives
        // 49.5 + 0.5 = 50.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
