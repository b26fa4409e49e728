/*
 * Shows the first HeartRateSettingModel of the intent's list in six number fields. On the button,
 * save checks the fields and writes them back into that same entry, then sends the whole list as
 * JSON. The id, value and hint arrays in initView and the indexes in save share one order:
 * start/end pairs for heart, systolic and diastolic. Any further entries in the list go back
 * unchanged.
 */
package com.valderia.com.ui.activity;

import android.widget.EditText;

import com.google.gson.Gson;
import com.valderia.com.R;
import com.valderia.com.model.HeartRateSettingModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Health alarm ranges (0314/9999): heart rate, systolic and diastolic start/end of the first entry,
 * sent as the JSON list HomeFragment reads back. Each start must be below its end.
 */
public class Command_HeartRateSetting_Activity extends CommandBaseActivity {

    private List<HeartRateSettingModel> list;
    /**
     * Indexed heart start, heart end, systolic start, systolic end, diastolic start, diastolic
     * end; save compares the pairs 0-1, 2-3 and 4-5, so the order must not change.
     */
    private final EditText[] fields = new EditText[6];

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_heartrate_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        list = (List<HeartRateSettingModel>) getIntent().getSerializableExtra("HeartRateSettingList");
        if (list == null) list = new ArrayList<>();
        // A missing or empty list gets one default entry, so list.get(0) here and in save always
        // has an element.
        if (list.isEmpty()) list.add(new HeartRateSettingModel());
        HeartRateSettingModel m = list.get(0);
        int[] ids = {R.id.HeartStart_EditText, R.id.HeartEnd_EditText, R.id.SystolicStart_EditText,
                R.id.SystolicEnd_EditText, R.id.DiastolicStart_EditText, R.id.DiastolicEnd_EditText};
        int[] values = {m.HeartStart, m.HeartEnd, m.SystolicStart, m.SystolicHeartEnd, m.DiastolicStart, m.DiastolicEnd};
        int[] hints = {R.string.heart_start, R.string.heart_end, R.string.systolic_start,
                R.string.systolic_end, R.string.diastolic_start, R.string.diastolic_end};
        for (int i = 0; i < 6; i++) {
            fields[i] = findViewById(ids[i]);
            fields[i].setHint(hints[i]);
            fields[i].setText(String.valueOf(values[i]));
        }
        findViewById(R.id.Setting_Button).setOnClickListener(v -> save());
    }

    private void save() {
        int[] v = new int[6];
        for (int i = 0; i < 6; i++) {
            String s = text(fields[i]);
            // One to three digits only, so the parse below never sees a sign and cannot overflow;
            // an empty field or "1000" stops the save before anything is written to the model.
            if (!s.matches("[0-9]{1,3}")) {
                toastFullInfo();
                return;
            }
            v[i] = Integer.parseInt(s);
        }
        // Equal bounds are refused too: heart 60 and 60 is rejected just like 100 and 60.
        if (v[0] >= v[1] || v[2] >= v[3] || v[4] >= v[5]) {
            getvDelegate().toastShort(getString(R.string.range_start_below_end));
            return;
        }
        HeartRateSettingModel m = list.get(0);
        m.HeartStart = v[0];
        m.HeartEnd = v[1];
        m.SystolicStart = v[2];
        m.SystolicHeartEnd = v[3];
        m.DiastolicStart = v[4];
        m.DiastolicEnd = v[5];
        send(new Gson().toJson(list));
    }
}
