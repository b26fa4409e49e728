/*
 * setRecords sorts records into per-bucket sums and counts for the chosen range and sets matching
 * axis labels. The buckets are 24 hours, 12 months, or each day of the week or month span. onDraw
 * then draws one rounded bar per non-empty bucket at its average, capped at the scale top. When
 * every bucket is empty, it draws a no-data message instead.
 */
package com.rendato.library.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rendato.library.R;
import com.rendato.library.data.EmotionMetricRecord;
import com.rendato.library.ui.EmotionTheme;
import com.rendato.library.util.EmotionDates;

import java.util.ArrayList;
import java.util.List;

/**
 * Bars of the average mood (1..5) or stress (0..100) per hour of a day, per day of a week or
 * month, or per month of a year.
 */
public class EmotionBarChartView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * sums and counts always share one length, one slot per bucket, and setRecords replaces both
     * together.
     */
    private float[] sums = new float[0];
    private int[] counts = new int[0];
    private String[] axisLabels = new String[0];
    private boolean stress;

    public EmotionBarChartView(Context context) {
        super(context);
        init();
    }

    public EmotionBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmotionBarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Gives the chart at least 220dp of height, even under wrap_content.
        setMinimumHeight(dp(220));
    }

    /**
     * metricType is "emotion" or "stress"; range is "day", "week", "month" or "year" around
     * selectedDateKey (yyyyMMdd). Records outside the range are left out.
     */
    public void setRecords(List<EmotionMetricRecord> records, String metricType, String range, String selectedDateKey) {
        // Any metric string other than "stress" plots mood values.
        stress = "stress".equals(metricType);
        List<String> dayKeys = new ArrayList<>();
        int size;
        if ("year".equals(range)) {
            size = 12;
            axisLabels = getResources().getStringArray(R.array.mood_home_year_axis_labels);
        } else if ("week".equals(range) || "month".equals(range)) {
            EmotionDates.Range span = EmotionDates.rangeFor(range, selectedDateKey);
            // Walks from start to end inclusive, one day at a time. String comparison works
            // because yyyyMMdd keys sort like dates. A 30-day month gives 30 buckets.
            for (String key = span.startDateKey; key.compareTo(span.endDateKey) <= 0; key = EmotionDates.addDays(key, 1)) {
                dayKeys.add(key);
            }
            size = dayKeys.size();
            // Month labels end with the span's day count, e.g. 31. Like all labels, they are
            // spread evenly rather than placed on their own days.
            axisLabels = "week".equals(range)
                    ? getResources().getStringArray(R.array.mood_home_week_axis_labels)
                    : new String[]{"1", "5", "10", "15", "20", "25", String.valueOf(size)};
        } else {
            // Any range other than year, week or month, including null, is treated as a day of 24
            // hourly buckets.
            size = 24;
            axisLabels = new String[]{"00:00", "06:00", "12:00", "18:00", "24:00"};
        }
        sums = new float[size];
        counts = new int[size];
        if (records != null) {
            for (EmotionMetricRecord record : records) {
                Double value = stress ? record.getStress() : record.getMoodValue();
                int index;
                if (size == 12) {
                    // Year bucket from the record's month digits: key 20240315 with selected year
                    // 2024 gives index 2. Keys from other years, or shorter than six characters,
                    // give -1.
                    index = record.getDateKey().length() >= 6 && record.getDateKey().startsWith(selectedDateKey.substring(0, 4))
                            ? Integer.parseInt(record.getDateKey().substring(4, 6)) - 1 : -1;
                } else if (size == 24) {
                    // Day bucket is the record's hour, and only records of the selected date
                    // count.
                    index = record.getDateKey().equals(selectedDateKey) ? EmotionDates.hourOf(record.getTime()) : -1;
                } else {
                    index = dayKeys.indexOf(record.getDateKey());
                }
                // Records with a null value or an index outside 0..size-1 add nothing to any
                // bucket.
                if (value != null && index >= 0 && index < size) {
                    sums[index] += value.floatValue();
                    counts[index]++;
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = dp(24);
        int right = getWidth() - dp(24);
        int top = dp(16);
        int bottom = getHeight() - dp(32);
        paint.setStrokeWidth(dp(1));
        paint.setColor(EmotionTheme.LINE);
        canvas.drawLine(left, bottom, right, bottom, paint);

        boolean empty = true;
        for (int count : counts) {
            // empty stays true only when every count is zero, which includes having no buckets at
            // all.
            empty &= count == 0;
        }
        paint.setTextSize(dp(12));
        if (empty) {
            paint.setColor(EmotionTheme.SUBTEXT);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(getContext().getString(R.string.emotion_empty_data), getWidth() / 2f, (top + bottom) / 2f, paint);
        } else {
            // Scale top is 100 for stress and 5 for mood. A stress average of 50 reaches halfway
            // up the plot.
            float max = stress ? 100f : 5f;
            float slot = (right - left) / (float) counts.length;
            paint.setColor(stress ? EmotionTheme.ORANGE : EmotionTheme.PRIMARY);
            for (int i = 0; i < counts.length; i++) {
                if (counts[i] == 0) {
                    continue;
                }
                float average = Math.min(max, sums[i] / counts[i]);
                // Each bar fills the middle 60% of its slot, with 20% of the slot on either side.
                float x = left + slot * i + slot * 0.2f;
                float y = bottom - (bottom - top) * average / max;
                canvas.drawRoundRect(new RectF(x, y, x + slot * 0.6f, bottom), dp(2), dp(2), paint);
            }
        }
        // Axis labels are spread evenly under the plot, first at the left edge, last at the right.
        paint.setColor(EmotionTheme.SUBTEXT);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < axisLabels.length; i++) {
            // With five hour labels, each step is a quarter of the plot width; a single label is
            // centred.
            float x = axisLabels.length == 1 ? (left + right) / 2f : left + (right - left) * i / (float) (axisLabels.length - 1);
            canvas.drawText(axisLabels[i], x, bottom + dp(20), paint);
        }
    }

    private int dp(float value) {
        // Converts dp to pixels, rounding to the nearest pixel: 1dp at density 1.5 gives 1.5 +
        // 0.5, which truncates to 2.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
