/*
 * Shows one health metric of the current watch for one chosen day: the newest reading with its
 * unit, a line chart, minimum, average and maximum, and the reference range. The metric code from
 * the "Mark" extra decides, through value, label, unit and reference, which fields of a reading or
 * of the standard are used. initData sets the starting day and fetches the reference range once.
 * load fetches that day's readings and runs again on every day change, and show fills the views
 * from the result. The day field is the state that the arrows, the date picker and load all read
 * or move.
 */
package com.valderia.com.ui.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.allen.library.CircleImageView;
import com.allen.library.SuperButton;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.valderia.com.R;
import com.valderia.com.model.HealthInfoModle;
import com.valderia.com.model.HealthStandardRequestModel;
import com.valderia.com.model.HealthStandardReturnModel;
import com.valderia.com.model.HeartrateAndBloodModel;
import com.valderia.com.model.HeartrateAndBloodRequestModel;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * One metric (Mark) of the current watch for one day: latest reading, chart, min/average/max and
 * the reference range. The day starts at the model's latest reading of that metric, else today.
 */
public class HealthActivity extends XActivity {
    /**
     * Metric codes passed as the "Mark" extra; any other value falls into the heart rate branch of
     * every switch and ternary below.
     */
    public static final int HEART_RATE = 1;
    public static final int BLOOD_PRESSURE = 2;
    public static final int TEMPERATURE = 3;
    public static final int BLOOD_OXYGEN = 4;

    @BindView(R.id.typeCircleImage) CircleImageView typeCircleImage;
    @BindView(R.id.healthValue) TextView healthValue;
    @BindView(R.id.healthTime) TextView healthTime;
    @BindView(R.id.testSuperButton) SuperButton testSuperButton;
    @BindView(R.id.pointLoading) ImageView pointLoading;
    @BindView(R.id.Date_TextView) TextView date_textView;
    @BindView(R.id.Week_TextView) TextView week_TextView;
    @BindView(R.id.Back_Image) ImageView Back_Image;
    @BindView(R.id.Next_Image) ImageView Next_Image;
    @BindView(R.id.chart) LineChart mLineChart;
    @BindView(R.id.referenceText) TextView referenceText;
    @BindView(R.id.maxValueText) TextView maxValueText;
    @BindView(R.id.maxText) TextView maxText;
    @BindView(R.id.averageLinearLayout) LinearLayout averageLinearLayout;
    @BindView(R.id.averageValueText) TextView averageValueText;
    @BindView(R.id.averageText) TextView averageText;
    @BindView(R.id.minValueText) TextView minValueText;
    @BindView(R.id.minText) TextView minText;

    /**
     * Metric code read in init; it is HEART_RATE when the extra is absent.
     */
    private int mark;
    /**
     * Chosen day, starting as now; only its date part matters, since load turns it into a
     * whole-day range.
     */
    private final Calendar day = Calendar.getInstance();

    @Override
    public int getLayoutId() {
        return R.layout.activity_health;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected void init() {
        mark = getIntent().getIntExtra("Mark", HEART_RATE);
    }

    @Override
    protected String setToolbarTitle() {
        return getString(mark == BLOOD_PRESSURE ? R.string.HealthVC_BloodPressure : mark == TEMPERATURE ? R.string.HealthVC_Temperature
                : mark == BLOOD_OXYGEN ? R.string.HealthVC_Bloodoxygen : R.string.HealthVC_Heatrate);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The model carries the time of the latest reading of each metric; the one matching mark
        // picks the first day shown.
        HealthInfoModle model = (HealthInfoModle) getIntent().getSerializableExtra("HealthModel");
        if (model != null) {
            String time = mark == BLOOD_PRESSURE ? model.HealthBloodTime : mark == TEMPERATURE ? model.HealthTempTime
                    : mark == BLOOD_OXYGEN ? model.BloodOxygenTime : model.HealthHeartTime;
            try {
                // parse reads only the leading yyyy-MM-dd and ignores any time text after it; on
                // ParseException the day stays at now.
                day.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(time));
            } catch (ParseException ignored) {
                // no reading yet: today
            }
        }
        // The reference range is fetched once with a default-constructed request and does not
        // depend on the day; on failure referenceText keeps its layout text.
        NetApi.HealthStandard(new HealthStandardRequestModel(), new JsonCallback<HealthStandardReturnModel>() {
            @Override
            public void onResponse(HealthStandardReturnModel m, int index) {
                referenceText.setText(reference(m, mark));
            }

            @Override
            public void onFail(Call call, Exception e, int index) {
            }
        });
        // Readings are requested alongside the standard; the two callbacks write different views,
        // so their order does not matter.
        load();
    }

    /**
     * Back and next move the day by one, with Calendar rolling month and year over; the calendar
     * icon picks a day and the test button reloads the same day. Each path ends in load.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.Back_Image:
                day.add(Calendar.DAY_OF_MONTH, -1);
                load();
                break;
            case R.id.Next_Image:
                day.add(Calendar.DAY_OF_MONTH, 1);
                load();
                break;
            case R.id.calendarImage:
                new DatePickerDialog(context, (p, y, m, d) -> {
                    // DatePickerDialog months are zero-based like Calendar's, so y, m and d go
                    // straight into day.
                    day.set(y, m, d);
                    load();
                }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.testSuperButton:
                load();
                break;
        }
    }

    private void load() {
        // dayRange gives the day's first and last second as text; its first ten characters are the
        // yyyy-MM-dd shown in date_textView.
        String[] range = HealthStepActivity.dayRange(day);
        date_textView.setText(range[0].substring(0, 10));
        week_TextView.setText(new SimpleDateFormat("EEEE", Locale.getDefault()).format(day.getTime()));
        HeartrateAndBloodRequestModel request = new HeartrateAndBloodRequestModel();
        // Device serial and session token come from saved preferences; a missing key sends an
        // empty string.
        request.Imei = SharedPref.getInstance(context).getString("SerialNumber", "");
        request.Token = SharedPref.getInstance(context).getString("Access_Token", "");
        request.Start = range[0];
        request.End = range[1];
        NetApi.HeartrateAndBlood(request, new JsonCallback<HeartrateAndBloodModel>() {
            @Override
            public void onResponse(HeartrateAndBloodModel m, int index) {
                // A non-zero State, a null list or a failed call all lead to show with an empty
                // list, which clears the previous day's chart.
                show(m.State == 0 && m.Items != null ? m.Items : new ArrayList<>());
            }

            @Override
            public void onFail(Call call, Exception e, int index) {
                show(new ArrayList<>());
            }
        });
    }

    private void show(List<HeartrateAndBloodModel.ItemsBean> items) {
        if (items.isEmpty()) {
            mLineChart.clear();
            mLineChart.setNoDataText(getString(R.string.health_no_data));
            healthValue.setText(R.string.health_no_data);
            healthTime.setText("");
            minValueText.setText("--");
            maxValueText.setText("--");
            averageValueText.setText("--");
            return;
        }
        List<Entry> entries = new ArrayList<>();
        // max starts at -Float.MAX_VALUE because Float.MIN_VALUE is the smallest positive float.
        // Readings 70, 80 and 86 give min 70, max 86 and sum 236, so the average 78.666 shows as
        // 78.7.
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE, sum = 0;
        for (HeartrateAndBloodModel.ItemsBean item : items) {
            float v = value(item, mark);
            // Readings are plotted at x = 0, 1, 2 and so on in list order, not at their times.
            entries.add(new Entry(entries.size(), v));
            min = Math.min(min, v);
            max = Math.max(max, v);
            sum += v;
        }
        // The last item in list order is shown as the newest reading, with its LastUpdate text.
        HeartrateAndBloodModel.ItemsBean last = items.get(items.size() - 1);
        healthValue.setText(label(last, mark) + " " + unit(mark));
        healthTime.setText(last.LastUpdate);
        mLineChart.setData(new LineData(new LineDataSet(entries, unit(mark))));
        mLineChart.invalidate();
        minValueText.setText(format(min));
        maxValueText.setText(format(max));
        averageValueText.setText(format(sum / items.size()));
    }

    /** The charted number of one reading; blood pressure charts the systolic value. */
    static float value(HeartrateAndBloodModel.ItemsBean item, int mark) {
        switch (mark) {
            case BLOOD_PRESSURE: return item.Shrink;
            case TEMPERATURE: return item.Temperature;
            case BLOOD_OXYGEN: return item.BloodOxygen;
            default: return item.Heartbeat;
        }
    }

    static String label(HeartrateAndBloodModel.ItemsBean item, int mark) {
        // Blood pressure shows both numbers as they arrive, systolic over diastolic; other metrics
        // pass the charted value through format.
        return mark == BLOOD_PRESSURE ? item.Shrink + "/" + item.Diastolic : format(value(item, mark));
    }

    static String unit(int mark) {
        switch (mark) {
            case BLOOD_PRESSURE: return "mmHg";
            case TEMPERATURE: return "℃";
            case BLOOD_OXYGEN: return "%";
            default: return "bpm";
        }
    }

    /**
     * The reference text reads "min-max unit"; for blood pressure the systolic and diastolic
     * ranges are joined by a slash before the unit.
     */
    static String reference(HealthStandardReturnModel m, int mark) {
        switch (mark) {
            case BLOOD_PRESSURE: return m.MinSystolic + "-" + m.MaxSystolic + "/" + m.MinDiastolic + "-" + m.MaxDiastolic + " " + unit(mark);
            case TEMPERATURE: return m.MinTemperature + "-" + m.MaxTemperature + " " + unit(mark);
            case BLOOD_OXYGEN: return m.MinBloodOxygen + "-" + m.MaxBloodOxygen + " " + unit(mark);
            default: return m.MinHeartRate + "-" + m.MaxHeartRate + " " + unit(mark);
        }
    }

    /** Whole numbers without decimals, others with one, e.g. 86 and 36.6. */
    static String format(float v) {
        // A value equal to its rounding prints as a whole number; any other is rounded to one
        // decimal, so 78.666 prints 78.7 and 36.64 prints 36.6.
        return v == Math.round(v) ? String.valueOf(Math.round(v)) : String.format(Locale.US, "%.1f", v);
    }
}
