/*
 * Custom view that tallies records into level buckets and draws a legend of percentages beside a
 * donut chart of the same shares. setRecords picks the mode from metricType: "stress" sorts each
 * record's stress value into four ranges, and anything else counts the mood value 1..5 in five
 * slots, then the view redraws. onDraw reads the bucket counts, the matching color list and the
 * string array for the mode, and draws one legend row and one arc per label. With no counted
 * records it draws only a placeholder disc.
 */
package com.rendato.library.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rendato.library.R;
import com.rendato.library.data.EmotionMetricRecord;
import com.rendato.library.ui.EmotionTheme;

import java.util.List;

public class EmotionRatioView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Five buckets. Mood mode fills index 5 - mood, so mood 5 goes to index 0 and mood 1 to index
     * 4, while stress mode uses only indices 0..3; the order must match the label arrays and color
     * lists in onDraw.
     */
    private final int[] counts = new int[5];
    /**
     * Only "stress" selects stress mode; any other value, including null, gives mood mode.
     */
    private String metricType = "emotion";

    public EmotionRatioView(Context context) {
        super(context);
        init();
    }

    public EmotionRatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmotionRatioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setMinimumHeight(dp(190));
    }

    public void setRecords(List<EmotionMetricRecord> records) {
        setRecords(records, "emotion");
    }

    public void setRecords(List<EmotionMetricRecord> records, String metricType) {
        this.metricType = metricType;
        for (int i = 0; i < counts.length; i++) {
            counts[i] = 0;
        }
        if (records != null) {
            for (EmotionMetricRecord record : records) {
                // A null stress counts as 0 and lands in the lowest bucket.
                if ("stress".equals(metricType)) {
                    counts[stressLevelIndex(valueOrZero(record.getStress()))]++;
                    continue;
                }
                int mood = moodValue(record);
                // Records with no usable mood return 0 and are left out of every bucket and of the
                // total.
                if (mood > 0) {
                    counts[5 - mood]++;
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int total = 0;
        for (int count : counts) {
            total += count;
        }
        boolean isStressRatio = "stress".equals(metricType);
        // Four colors for stress and five for mood; the string array for the mode must have no
        // more entries than its color list, since both are indexed by label position.
        int[] colors = isStressRatio
                ? new int[]{Color.rgb(63, 126, 239), Color.rgb(13, 196, 168), Color.rgb(124, 95, 242),
                Color.rgb(188, 91, 240)}
                : new int[]{Color.rgb(124, 95, 242), Color.rgb(13, 196, 168), Color.rgb(63, 126, 239),
                Color.rgb(188, 91, 240), Color.rgb(188, 205, 231)};
        String[] labels = getResources().getStringArray(isStressRatio ? R.array.emotion_stress_level_names : R.array.emotion_mood_names);

        // Empty data draws a plain disc where the donut would be, with no legend.
        if (total == 0) {
            paint.setColor(EmotionTheme.LINE);
            canvas.drawCircle(getWidth() * 0.76f, getHeight() * 0.45f, dp(42), paint);
            return;
        }

        paint.setTextSize(dp(15));
        paint.setTextAlign(Paint.Align.LEFT);
        int y = dp(20);
        int left = dp(4);
        for (int i = 0; i < labels.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawCircle(left + dp(5), y - dp(5), dp(4), paint);
            paint.setColor(EmotionTheme.SUBTEXT);
            // Each share is rounded on its own, so the rows need not sum to 100; counts of 1, 1
            // and 1 show 33% each.
            int percent = Math.round(counts[i] * 100f / total);
            canvas.drawText(labels[i], left + dp(18), y, paint);
            paint.setFakeBoldText(true);
            paint.setColor(EmotionTheme.TEXT);
            canvas.drawText(percent + "%", left + dp(72), y, paint);
            paint.setFakeBoldText(false);
            y += dp(30);
        }

        float cx = getWidth() * 0.76f;
        float cy = getHeight() * 0.45f;
        float r = dp(44);
        RectF rect = new RectF(cx - r, cy - r, cx + r, cy + r);
        // The ring is drawn as thick stroked arcs with butt caps so neighbouring arcs meet without
        // overlap; the style is set back to FILL before the center text.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(17));
        paint.setStrokeCap(Paint.Cap.BUTT);
        // Arcs start at the top (-90 degrees) and run clockwise, and the sweeps add up to 360 when
        // every counted bucket has a label.
        float start = -90f;
        for (int i = 0; i < labels.length; i++) {
            float sweep = counts[i] * 360f / total;
            paint.setColor(colors[i]);
            canvas.drawArc(rect, start, sweep, false, paint);
            start += sweep;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(EmotionTheme.TEXT);
        paint.setTextSize(dp(15));
        int centerTextRes = isStressRatio ? R.string.stress_ratio_center : R.string.emotion_ratio_center;
        // Splits the center string on newline into up to two lines drawn above and below cy; a
        // single-line string leaves the second line empty.
        String[] centerText = getContext().getString(centerTextRes).split("\\n");
        canvas.drawText(centerText[0], cx, cy - dp(4), paint);
        canvas.drawText(centerText.length > 1 ? centerText[1] : "", cx, cy + dp(20), paint);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Unlike the distribution view, a missing or unparseable mood gives 0 here, so the record is
     * not counted.
     */
    private int moodValue(EmotionMetricRecord record) {
        if (record.getMoodValue() != null) {
            return Math.max(1, Math.min(5, (int) valueOrZero(record.getMoodValue())));
        }
        if (record.getMoodText() != null && record.getMoodText().trim().length() > 0) {
            try {
                return Math.max(1, Math.min(5, (int) Double.parseDouble(record.getMoodText().trim())));
            } catch (Exception ignored) {
                return 0;
            }
        }
        return 0;
    }

    private double valueOrZero(Double value) {
        return value == null ? 0d : value;
    }

    /**
     * Buckets are [0,25), [25,50), [50,75), and 75 and above; for example, 60 gives 2, and
     * negative values give 0.
     */
    private int stressLevelIndex(double value) {
        if (value < 25d) {
            return 0;
        }
        if (value < 50d) {
            return 1;
        }
        if (value < 75d) {
            return 2;
        }
        return 3;
    }
}
