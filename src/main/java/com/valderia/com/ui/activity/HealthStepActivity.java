/*
 * Shows the chosen day's steps for the current watch as an hourly line chart, a total, and
 * distance and energy. initView wires the arrows and the date label to change the shared day field
 * and call load, and initData loads the first day. load sets the date label, requests that date
 * and fills the views, or calls empty(true) when nothing usable arrives. The sleep subclass
 * overrides load and reuses day, the views, empty and dayRange.
 */
package com.valderia.com.ui.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.valderia.com.R;
import com.valderia.com.model.HealthDayStepModel;
import com.valderia.com.model.HealthDayStepRequestModel;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * Steps of the current watch for one day, by hour. The day starts today; the arrows and the date
 * (a date picker) change it. Sleep uses the same screen layout.
 */
public class HealthStepActivity extends XActivity {
    /**
     * Shared with subclasses; the date picker and the arrows change it in place.
     */
    protected final Calendar day = Calendar.getInstance();
    protected TextView dateText, valueText, detailText, emptyText;
    protected LineChart chart;

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_day;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.HealthVC_Step);
    }

    @Override
    protected void initView() {
        dateText = findViewById(R.id.health_date_tv);
        valueText = findViewById(R.id.health_total_tv);
        detailText = findViewById(R.id.health_detail_tv);
        emptyText = findViewById(R.id.health_empty_tv);
        chart = findViewById(R.id.chart);
        // Calendar.add rolls month and year, so going back from the first of a month lands on the
        // last day of the month before.
        findViewById(R.id.Back_Image).setOnClickListener(v -> move(-1));
        findViewById(R.id.Next_Image).setOnClickListener(v -> move(1));
        // The picker opens on the current day; months are zero-based in both the dialog and
        // Calendar.
        dateText.setOnClickListener(v -> new DatePickerDialog(context, (p, y, m, d) -> {
            day.set(y, m, d);
            load();
        }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        load();
    }

    private void move(int days) {
        day.add(Calendar.DAY_OF_MONTH, days);
        load();
    }

    protected void load() {
        dateText.setText(dayRange(day)[0].substring(0, 10));
        HealthDayStepRequestModel request = new HealthDayStepRequestModel();
        request.Imei = SharedPref.getInstance(context).getString("SerialNumber", "");
        request.Token = SharedPref.getInstance(context).getString("Access_Token", "");
        // The request date is read back from the label just set, so the reply check below compares
        // against exactly this text.
        request.Date = dateText.getText().toString();
        NetApi.DayStep(request, new JsonCallback<HealthDayStepModel>() {
            @Override
            public void onResponse(HealthDayStepModel m, int index) {
                // A reply for a date no longer shown is ignored, so a slow answer cannot overwrite
                // a newer day.
                if (!request.Date.equals(dateText.getText().toString())) {
                    return;
                }
                if (m.State != 0 || m.Items == null || m.Items.isEmpty()) {
                    empty(true);
                    return;
                }
                empty(false);
                List<Entry> entries = new ArrayList<>();
                for (HealthDayStepModel.ItemsBean item : m.Items) {
                    // Hour arrives as text and is parsed into the x position, so hours missing
                    // from the reply leave gaps in x instead of shifting later points.
                    entries.add(new Entry(Integer.parseInt(item.Hour), item.Steps));
                }
                chart.setData(new LineData(new LineDataSet(entries, getString(R.string.HealthVC_Step))));
                valueText.setText(m.Step);
                detailText.setText(getString(R.string.health_step_detail, km(m.Distance), kcal(m.Cariello)));
            }

            @Override
            public void onFail(Call call, Exception e, int index) {
                if (!request.Date.equals(dateText.getText().toString())) {
                    return;
                }
                empty(true);
            }
        });
    }

    protected void empty(boolean none) {
        // Passing false only hides the empty label; the caller then fills the chart and texts.
        emptyText.setVisibility(none ? View.VISIBLE : View.GONE);
        if (none) {
            chart.clear();
            valueText.setText("");
            detailText.setText("");
        }
    }

    /** First and last second of the day, e.g. {"2024-05-20 00:00:00", "2024-05-20 23:59:59"}. */
    static String[] dayRange(Calendar day) {
        String d = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
        return new String[]{d + " 00:00:00", d + " 23:59:59"};
    }

    /** Distance as sent (km, text), with two decimals. */
    static String km(String distance) {
        // "3.456" gives "3.46", and an empty string gives "0.00".
        return String.format(Locale.US, "%.2f", distance.isEmpty() ? 0 : Double.parseDouble(distance));
    }

    /** Energy as sent (kcal, text), whole. */
    static String kcal(String energy) {
        // Math.round rounds half up, so "120.5" gives "121", and an empty string gives "0".
        return String.valueOf(Math.round(energy.isEmpty() ? 0 : Double.parseDouble(energy)));
    }
}
