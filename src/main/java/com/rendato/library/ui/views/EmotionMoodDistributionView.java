/*
 * Custom view that plots mood records by hour of day on a 24-column by five-row grid and lets the
 * user tap or drag to pick one. setRecords copies the list and resets the selection. onDraw sorts
 * a copy by hour and mood and merges same-mood records in adjacent hours into rounded bars; when a
 * record is selected it fades the other bars and draws a bubble and a dashed guide over the chosen
 * hour. onTouchEvent rebuilds the same plot geometry as onDraw, hit-tests each record as a
 * one-hour block, stores selectedIndex and reports the record, or null, to the SelectionListener.
 * All drawing reuses one Paint, so each helper sets the color, size, style and alignment it needs.
 */
package com.rendato.library.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rendato.library.R;
import com.rendato.library.data.EmotionMetricRecord;
import com.rendato.library.ui.EmotionTheme;
import com.rendato.library.util.EmotionDates;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Mood rows run from 5 at the top down to 1 at the bottom, and hour columns run from 0 on the left
 * to 23 on the right.
 */
public class EmotionMoodDistributionView extends View {
    /**
     * Receives the record the user touched, or null whenever the selection is cleared.
     */
    public interface SelectionListener {
        void onSelected(EmotionMetricRecord record);
    }

    /**
     * Alpha out of 255 given to bars outside the selected segment; their RGB stays the same.
     */
    private static final int FADED_ALPHA = 72;

    /**
     * One Paint shared by every drawing helper, so path effect, style and fake bold are reset
     * after use to keep them from leaking into the next helper.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept in the caller's order; selectedIndex points into this list, not into the sorted copy
     * used for drawing.
     */
    private final List<EmotionMetricRecord> records = new ArrayList<>();
    /**
     * -1 means nothing is selected; otherwise it is an index into records.
     */
    private int selectedIndex = -1;
    private SelectionListener selectionListener;

    public EmotionMoodDistributionView(Context context) {
        super(context);
        init();
    }

    public EmotionMoodDistributionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmotionMoodDistributionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // At this minimum height, the 98dp top band and the 118dp bottom band leave 144dp of grid
        // between them.
        setMinimumHeight(dp(360));
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Resets to no selection, tells the listener with null and redraws; touches that miss every
     * bar also come through here.
     */
    public void clearSelection() {
        selectedIndex = -1;
        if (selectionListener != null) {
            selectionListener.onSelected(null);
        }
        invalidate();
    }

    /**
     * Copies the new list, so later changes to the caller's list do not affect drawing; null gives
     * an empty chart. The selection is reset without notifying the listener, unlike
     * clearSelection.
     */
    public void setRecords(List<EmotionMetricRecord> newRecords) {
        records.clear();
        if (newRecords != null) {
            records.addAll(newRecords);
        }
        selectedIndex = -1;
        if (selectedIndex >= records.size()) {
            selectedIndex = records.size() - 1;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Plot geometry uses 24dp side margins, a 98dp band above for the selection bubble and
        // 118dp below for axis labels and legend. onTouchEvent repeats these numbers, so both must
        // change together.
        int left = dp(24);
        int right = w - dp(24);
        int top = dp(98);
        int bottom = h - dp(118);

        paint.setStrokeWidth(dp(1));
        paint.setColor(Color.rgb(238, 240, 244));
        // Six lines divide the plot into five equal bands, one per mood value.
        for (int i = 0; i <= 5; i++) {
            float y = top + i * (bottom - top) / 5f;
            canvas.drawLine(left, y, right, y, paint);
        }

        // With no records the grid, axis and legend still draw, and a placeholder message is
        // centered in the plot.
        if (records.isEmpty()) {
            paint.setColor(Color.rgb(142, 151, 166));
            paint.setTextSize(dp(14));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(getContext().getString(R.string.emotion_empty_data), w / 2f, (top + bottom) / 2f, paint);
            drawAxis(canvas, left, right, bottom);
            drawLegend(canvas, left, bottom + dp(54));
            return;
        }

        // Each of the 24 hours gets an equal column; for example, 312px of plot width gives 13px
        // per hour.
        float slotWidth = (right - left) / 24f;
        float halfHeight = blockHalfHeight(top, bottom);
        // The selected record is passed only while selectedIndex is in range; otherwise null means
        // no bar is faded.
        drawMoodSegments(canvas, left, right, top, bottom, slotWidth, halfHeight,
                selectedIndex >= 0 && selectedIndex < records.size() ? records.get(selectedIndex) : null);

        if (selectedIndex >= 0 && selectedIndex < records.size()) {
            EmotionMetricRecord selected = records.get(selectedIndex);
            // The guide sits at the center of the selected record's hour column; hour 8 with 13px
            // slots gives left + 110.5.
            float x = left + EmotionDates.hourOf(selected.getTime()) * slotWidth + slotWidth / 2f;
            float bubbleBottom = drawSelectionBubble(canvas, selected, x, top);
            // The dashed line starts at whichever is higher on screen: the bubble's pointer tip or
            // 8dp above the plot.
            float lineTop = Math.min(bubbleBottom, top - dp(8));
            paint.setColor(EmotionTheme.PRIMARY);
            paint.setStrokeWidth(dp(1.2f));
            paint.setStyle(Paint.Style.STROKE);
            // The dash pattern is 5dp on and 5dp off; the effect and STROKE style are cleared
            // right after, so later fills and text draw normally.
            paint.setPathEffect(new DashPathEffect(new float[]{dp(5), dp(5)}, 0));
            Path line = new Path();
            line.moveTo(x, lineTop);
            line.lineTo(x, bottom);
            canvas.drawPath(line, paint);
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
        }

        drawAxis(canvas, left, right, bottom);
        drawLegend(canvas, left, bottom + dp(54));
    }

    /**
     * Draws a rounded label box above the plot holding the mood name, month/day and time, with a
     * downward pointer at centerX, and returns the y of the pointer tip. The title is measured at
     * the same size and bold setting used to draw it, so the box fits it.
     */
    private float drawSelectionBubble(Canvas canvas, EmotionMetricRecord record, float centerX, int top) {
        String moodText = moodLabel(record);
        String dateText = formatMonthDay(record.getDateKey());
        String timeText = formatTime(record.getTime());
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(dp(24));
        paint.setFakeBoldText(true);
        float titleWidth = paint.measureText(moodText);
        paint.setFakeBoldText(false);
        paint.setTextSize(dp(12));
        float dateWidth = paint.measureText(dateText);
        float timeWidth = paint.measureText(timeText);
        // Date and time share one line with a 16dp space between them; with no time text only the
        // date width counts.
        float metaWidth = dateWidth + (timeText.length() > 0 ? dp(16) + timeWidth : 0);
        // The box is at least 104dp wide, or otherwise the widest line plus 9dp of padding on each
        // side.
        float bubbleWidth = Math.max(dp(104), Math.max(titleWidth, metaWidth) + dp(18));
        float bubbleHeight = dp(58);
        float x = centerX - bubbleWidth / 2f;
        // Keeps the box 8dp inside both view edges, and because max is applied last, the left
        // margin wins if the box is wider than the view. At density 1 with width 360, bubble 104
        // and centerX 20: x is -32, min with 248 keeps -32, and max with 8 gives 8.
        x = Math.max(dp(8), Math.min(getWidth() - bubbleWidth - dp(8), x));
        // Places the box 20dp above the plot top to leave room for the 12dp pointer; with top at
        // 98dp the box top lands 20dp from the view top, and never less than 2dp.
        float bubbleTop = Math.max(dp(2), top - bubbleHeight - dp(20));
        RectF box = new RectF(x, bubbleTop, x + bubbleWidth, bubbleTop + bubbleHeight);
        paint.setColor(Color.rgb(235, 241, 252));
        canvas.drawRoundRect(box, dp(10), dp(10), paint);
        Path pointer = new Path();
        // The pointer stays at centerX even when the clamp above shifted the box, so it still
        // marks the selected hour; its base overlaps the box by 1dp so no seam shows.
        pointer.moveTo(centerX - dp(9), box.bottom - dp(1));
        pointer.lineTo(centerX + dp(9), box.bottom - dp(1));
        pointer.lineTo(centerX, box.bottom + dp(12));
        pointer.close();
        canvas.drawPath(pointer, paint);

        paint.setColor(EmotionTheme.TEXT);
        paint.setTextSize(dp(24));
        paint.setFakeBoldText(true);
        canvas.drawText(moodText, box.left + dp(8), box.top + dp(27), paint);
        paint.setFakeBoldText(false);
        paint.setColor(EmotionTheme.SUBTEXT);
        paint.setTextSize(dp(12));
        float metaBaseline = box.top + dp(47);
        canvas.drawText(dateText, box.left + dp(8), metaBaseline, paint);
        if (timeText.length() > 0) {
            // The time is right-aligned inside the box's 8dp inner padding.
            float timeX = box.right - dp(8) - paint.measureText(timeText);
            canvas.drawText(timeText, timeX, metaBaseline, paint);
        }
        // Pointer tip y, which onDraw uses to start the dashed guide.
        return box.bottom + dp(12);
    }

    private void drawAxis(Canvas canvas, int left, int right, int bottom) {
        paint.setColor(Color.rgb(160, 164, 171));
        paint.setTextSize(dp(12));
        paint.setTextAlign(Paint.Align.CENTER);
        // Five labels sit at the quarter points of the width, so each gap spans six hour columns.
        String[] labels = new String[]{"00:00", "06:00", "12:00", "18:00", "24:00"};
        for (int i = 0; i < labels.length; i++) {
            float x = left + (right - left) * i / 4f;
            canvas.drawText(labels[i], x, bottom + dp(28), paint);
        }
    }

    /**
     * Draws one dot and name per entry of the mood names array, spread evenly across the width,
     * then a reference note 34dp below. The array must have no more than five entries because
     * values is indexed in parallel with it, and its order must run from mood 5 down to 1 so each
     * dot gets that mood's color.
     */
    private void drawLegend(Canvas canvas, int left, int y) {
        String[] labels = getResources().getStringArray(R.array.emotion_mood_names);
        int[] values = new int[]{5, 4, 3, 2, 1};
        float legendWidth = getWidth() - left - dp(8);
        // Width per item; for example, 328px for five names gives 65.6px each.
        float itemWidth = (float) legendWidth / labels.length;
        paint.setTextSize(dp(12));
        paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < labels.length; i++) {
            float itemX = left + i * itemWidth;
            paint.setColor(colorForMood(values[i]));
            canvas.drawCircle(itemX + dp(5), y - dp(5), dp(4), paint);
            paint.setColor(Color.rgb(130, 134, 142));
            // Text starts 13dp right of the item's edge and may use the item width minus 14dp, but
            // never less than 34dp.
            drawFittedText(canvas, labels[i], itemX + dp(13), y, Math.max(dp(34), itemWidth - dp(14)), dp(12), dp(10));
        }
        paint.setColor(Color.rgb(172, 176, 184));
        paint.setTextSize(dp(12));
        canvas.drawText(getContext().getString(R.string.emotion_reference_note), left, y + dp(34), paint);
    }

    /**
     * Shrinks the text size one pixel at a time from startSize until the text fits maxWidth or the
     * size reaches minSize; text still too wide at minSize is drawn anyway. The reduced size stays
     * on the shared Paint after return.
     */
    private void drawFittedText(Canvas canvas, String text, float x, float y, float maxWidth, int startSize, int minSize) {
        paint.setTextSize(startSize);
        while (paint.measureText(text) > maxWidth && paint.getTextSize() > minSize) {
            paint.setTextSize(paint.getTextSize() - 1f);
        }
        canvas.drawText(text, x, y, paint);
    }

    /**
     * Label for the bubble. Blank text falls back to moodValue, numeric text such as 4.7 truncates
     * to 4 and is clamped to 1..5 before naming, and any other text is shown as given. Here
     * non-blank text takes precedence over getMoodValue, unlike in moodValue.
     */
    private String moodLabel(EmotionMetricRecord record) {
        String moodText = record.getMoodText();
        if (moodText == null || moodText.trim().isEmpty()) {
            return moodName(moodValue(record));
        }
        String text = moodText.trim();
        try {
            int mood = (int) Double.parseDouble(text);
            return moodName(Math.max(1, Math.min(5, mood)));
        } catch (Exception ignored) {
            return text;
        }
    }

    /**
     * Maps 5 down to 2 to their own names; 1 and any other value fall through to the default name.
     */
    private String moodName(int value) {
        switch (value) {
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

    /**
     * Reads characters 4-5 as the month and 6-7 as the day of a digit key. Keys shorter than 8
     * characters give an empty string, and non-numeric parts return the key unchanged.
     */
    private String formatMonthDay(String dateKey) {
        if (dateKey == null || dateKey.length() < 8) {
            return "";
        }
        try {
            int month = Integer.parseInt(dateKey.substring(4, 6));
            int day = Integer.parseInt(dateKey.substring(6, 8));
            return getContext().getString(R.string.emotion_month_day_format, month, day);
        } catch (Exception ignored) {
            return dateKey;
        }
    }

    private String formatTime(String rawTime) {
        return EmotionDates.timeText(rawTime);
    }

    /**
     * Always returns true, so the view keeps receiving the MOVE events of a gesture. Only DOWN and
     * MOVE change the selection; UP and CANCEL leave the last pick in place, so dragging updates
     * the selection on each event that hits a bar.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (records.isEmpty()) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
            return true;
        }
        // Same geometry as onDraw; the two must stay in sync.
        int left = dp(24);
        int right = getWidth() - dp(24);
        int top = dp(98);
        int bottom = getHeight() - dp(118);
        // A press above or below the grid clears the selection, while a drag that leaves the grid
        // clears it only when it misses every hit box.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && (event.getY() < top || event.getY() > bottom)) {
            clearSelection();
            return true;
        }
        // Missing every bar clears the selection, so tapping empty grid deselects.
        int nearest = hitRecordIndex(event.getX(), event.getY(), left, right, top, bottom);
        if (nearest < 0) {
            clearSelection();
            return true;
        }
        selectedIndex = nearest;
        if (selectionListener != null) {
            // The listener is called on every hit, including repeated MOVE events over the same
            // record.
            selectionListener.onSelected(records.get(nearest));
        }
        invalidate();
        return true;
    }

    private int dominantIndex() {
        int[] counts = new int[6];
        for (EmotionMetricRecord record : records) {
            int mood = moodValue(record);
            counts[mood]++;
        }
        int bestMood = 5;
        for (int i = 1; i < counts.length; i++) {
            if (counts[i] > counts[bestMood]) {
                bestMood = i;
            }
        }
        for (int i = 0; i < records.size(); i++) {
            if (moodValue(records.get(i)) == bestMood) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Tests each record as its own one-hour block in its mood row, grown by 8dp on every side so
     * small blocks are easier to touch. The first match in list order wins, so where padded boxes
     * overlap the earlier record is chosen; -1 means no hit.
     */
    private int hitRecordIndex(float x, float y, int left, int right, int top, int bottom) {
        float slotWidth = (right - left) / 24f;
        float halfHeight = blockHalfHeight(top, bottom);
        float roundedHitPadding = dp(8);
        for (int i = 0; i < records.size(); i++) {
            EmotionMetricRecord record = records.get(i);
            int hour = EmotionDates.hourOf(record.getTime());
            int mood = moodValue(record);
            RectF box = blockRect(left, right, top, bottom, slotWidth, halfHeight, hour, hour, mood);
            RectF hitBox = new RectF(
                    box.left - roundedHitPadding,
                    box.top - roundedHitPadding,
                    box.right + roundedHitPadding,
                    box.bottom + roundedHitPadding);
            if (hitBox.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    private void drawMoodSegments(Canvas canvas, int left, int right, int top, int bottom, float slotWidth,
                                  float halfHeight, EmotionMetricRecord selectedRecord) {
        // Sorts a copy, so records and selectedIndex keep the caller's order. Ordering by hour and
        // then mood puts records of the same hour next to each other, lowest mood first.
        List<EmotionMetricRecord> sorted = new ArrayList<>(records);
        Collections.sort(sorted, new Comparator<EmotionMetricRecord>() {
            @Override
            public int compare(EmotionMetricRecord first, EmotionMetricRecord second) {
                int hourDiff = EmotionDates.hourOf(first.getTime()) - EmotionDates.hourOf(second.getTime());
                if (hourDiff != 0) {
                    return hourDiff;
                }
                return moodValue(first) - moodValue(second);
            }
        });

        // Open run state; a segmentStart of -1 means no run has begun yet.
        int segmentStart = -1;
        int segmentEnd = -1;
        int segmentMood = -1;
        int selectedHour = selectedRecord == null ? -1 : EmotionDates.hourOf(selectedRecord.getTime());
        int selectedMood = selectedRecord == null ? -1 : moodValue(selectedRecord);
        for (EmotionMetricRecord record : sorted) {
            // Hours are clamped into 0..23, so out-of-range values land in the first or last
            // column.
            int hour = Math.max(0, Math.min(23, EmotionDates.hourOf(record.getTime())));
            int mood = moodValue(record);
            if (segmentStart < 0) {
                segmentStart = hour;
                segmentMood = mood;
                segmentEnd = hour;
                continue;
            }
            // A record extends the run only if its mood matches and its hour equals or directly
            // follows the run's end. For example, mood 4 at hours 8, 9 and 11 draws 8-9 as one bar
            // and 11 as another. Mood 3 at hours 1, 2, 3 plus mood 4 at hour 2 sorts as
            // (1,3),(2,3),(2,4),(3,3), giving mood-3 bars at 1-2 and 3.
            if (mood == segmentMood && hour <= segmentEnd + 1) {
                segmentEnd = Math.max(segmentEnd, hour);
                continue;
            }
            // The finished run is drawn before a new run starts from this record.
            boolean fadedSegment = shouldFadeSegment(selectedRecord, selectedHour, selectedMood,
                    segmentStart, segmentEnd, segmentMood);
            drawMoodSegment(canvas, left, right, top, bottom, slotWidth, halfHeight, segmentStart, segmentEnd,
                    segmentMood, fadedSegment);
            segmentStart = hour;
            segmentMood = mood;
            segmentEnd = hour;
        }
        // Draws the last open run, which the loop itself never closes.
        if (segmentStart >= 0) {
            boolean fadedSegment = shouldFadeSegment(selectedRecord, selectedHour, selectedMood,
                    segmentStart, segmentEnd, segmentMood);
            drawMoodSegment(canvas, left, right, top, bottom, slotWidth, halfHeight, segmentStart, segmentEnd,
                    segmentMood, fadedSegment);
        }
    }

    /**
     * With a selection, fades every segment except one of the selected mood whose hour span covers
     * the selected hour; with no selection nothing fades.
     */
    private boolean shouldFadeSegment(EmotionMetricRecord selectedRecord, int selectedHour, int selectedMood,
                                      int segmentStart, int segmentEnd, int segmentMood) {
        return selectedRecord != null
                && (segmentMood != selectedMood
                || selectedHour < segmentStart
                || selectedHour > segmentEnd);
    }

    private void drawMoodSegment(Canvas canvas, int left, int right, int top, int bottom, float slotWidth,
                                 float halfHeight, int startHour, int endHour, int mood, boolean faded) {
        RectF box = blockRect(left, right, top, bottom, slotWidth, halfHeight, startHour, endHour, mood);
        paint.setColor(colorForMood(mood, faded));
        canvas.drawRoundRect(box, dp(5), dp(5), paint);
    }

    /**
     * Maps an hour span and mood to a bar rectangle: the horizontal edges come from the hour
     * columns inset by a small gap, and the vertical center comes from moodY. With left 24, slot
     * 13 and hours 8-9 at density 1, the gap is min(1, 1.04) = 1, the left edge is 129 and the
     * right edge is 153.
     */
    private RectF blockRect(int left, int right, int top, int bottom, float slotWidth, float halfHeight,
                            int startHour, int endHour, int mood) {
        float gap = Math.min(dp(1), slotWidth * 0.08f);
        float blockLeft = left + Math.max(0, Math.min(23, startHour)) * slotWidth + gap;
        float blockRight = left + (Math.max(0, Math.min(23, endHour)) + 1) * slotWidth - gap;
        // Bars are at least 6dp wide and are then clipped to the plot's right edge.
        blockRight = Math.max(blockLeft + dp(6), blockRight);
        float centerY = moodY(mood, top, bottom);
        return new RectF(blockLeft, centerY - halfHeight, Math.min(right, blockRight), centerY + halfHeight);
    }

    /**
     * Half of one mood band minus 1dp, held between 8dp and 18dp; a 144px plot at density 1 gives
     * 144/10 - 1 = 13.4.
     */
    private float blockHalfHeight(int top, int bottom) {
        return Math.min(dp(18), Math.max(dp(8), (bottom - top) / 10f - dp(1)));
    }

    /**
     * Uses the numeric field first, then the parsed text, both truncated and clamped to 1..5.
     * Missing or unparseable text counts as 1, so such records draw in the bottom row.
     */
    private int moodValue(EmotionMetricRecord record) {
        if (record.getMoodValue() != null) {
            return Math.max(1, Math.min(5, (int) valueOrZero(record.getMoodValue())));
        }
        String moodText = record.getMoodText();
        if (moodText != null) {
            try {
                return Math.max(1, Math.min(5, (int) Double.parseDouble(moodText.trim())));
            } catch (Exception ignored) {
                return 1;
            }
        }
        return 1;
    }

    private double valueOrZero(Double value) {
        return value == null ? 0d : value;
    }

    private int colorForMood(int mood) {
        return colorForMood(mood, false);
    }

    /**
     * When faded, the mood color keeps its RGB and takes FADED_ALPHA as alpha; moods outside 2..5
     * share the default color.
     */
    private int colorForMood(int mood, boolean faded) {
        int color;
        switch (mood) {
            case 5:
                color = Color.rgb(124, 95, 242);
                break;
            case 4:
                color = Color.rgb(13, 196, 168);
                break;
            case 3:
                color = Color.rgb(63, 126, 239);
                break;
            case 2:
                color = Color.rgb(188, 91, 240);
                break;
            default:
                color = Color.rgb(188, 205, 231);
                break;
        }
        if (!faded) {
            return color;
        }
        return Color.argb(FADED_ALPHA, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Converts dp to whole pixels, rounding to the nearest pixel by adding 0.5 before truncating.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Returns the center of the mood's band: mood 5 sits half a band below top, and mood 1 sits in
     * the bottom band.
     */
    private float moodY(int mood, int top, int bottom) {
        return top + (5 - mood + 0.5f) * (bottom - top) / 5f;
    }

}
