// Stand-in for MPAndroidChart's LineChart (JitPack, not served): draws each data set as a line with
// dots over a frame scaled to the data, the y range and each set's label; without data it shows
// the no-data text. Set data with setData(new LineData(new LineDataSet(entries, label))).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG), text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String noDataText = "No chart data available.";

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setStrokeWidth(dp(2));
        text.setColor(0xFF666666);
        text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void clear() {
        setData(null);
    }

    /**
     * Only a baseline and the min and max y values are drawn here, while MPAndroidChart's
     * LineChart draws full axes with grid lines, a legend and a description, and answers touch
     * with zoom, drag and highlighting.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                for (Entry e : set.getEntries()) {
                    minX = Math.min(minX, e.getX());
                    maxX = Math.max(maxX, e.getX());
                    minY = Math.min(minY, e.getY());
                    maxY = Math.max(maxY, e.getY());
                }
            }
        }
        if (minX > maxX) {
            text.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, text);
            return;
        }
        float pad = dp(8), left = text.measureText(format(maxY)) + 2 * pad, top = text.getTextSize() + 2 * pad;
        float w = getWidth() - left - pad, h = getHeight() - top - pad;
        float spanX = maxX > minX ? maxX - minX : 1, spanY = maxY > minY ? maxY - minY : 1;
        text.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(format(maxY), left - pad, top + text.getTextSize() / 2, text);
        canvas.drawText(format(minY), left - pad, top + h, text);
        line.setColor(0xFFDDDDDD);
        canvas.drawLine(left, top + h, left + w, top + h, line);
        text.setTextAlign(Paint.Align.LEFT);
        float labelX = left;
        for (LineDataSet set : data.getDataSets()) {
            line.setColor(set.getColor());
            float px = 0, py = 0;
            for (int i = 0; i < set.getEntries().size(); i++) {
                Entry e = set.getEntries().get(i);
                float x = left + (e.getX() - minX) / spanX * w, y = top + h - (e.getY() - minY) / spanY * h;
                if (i > 0) canvas.drawLine(px, py, x, y, line);
                canvas.drawCircle(x, y, dp(3), line);
                px = x;
                py = y;
            }
            // Set labels sit in a row along the top here, while MPAndroidChart's legend sits below
            // the chart by default.
            if (set.getLabel() != null) {
                canvas.drawText(set.getLabel(), labelX, pad + text.getTextSize(), text);
                labelX += text.measureText(set.getLabel()) + 2 * pad;
            }
        }
    }

    private static String format(float v) {
        return v == (int) v ? String.valueOf((int) v) : String.valueOf(v);
    }
}
