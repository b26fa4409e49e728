/*
 * Edits the SedentaryModel passed in the intent, or a new one, in the time-switch layout, with the
 * week and interval views shown. Start and end times come from pickTime, and the weekdays come
 * back from WeekSelectActivity through onActivityResult. Weekdays are written into the model as
 * soon as they return. The switch, times and interval are copied in only by save, which then sends
 * the model as a one-item JSON list.
 */
package com.valderia.com.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.Gson;
import com.valderia.com.R;
import com.valderia.com.model.SedentaryModel;
import com.valderia.com.utils.CaseData;

import java.util.Collections;

/**
 * Sedentary reminder (9611): switch, period, interval in minutes and weekdays, sent as a one-entry
 * JSON list of SedentaryModel (the form HomeFragment reads back).
 */
public class Command_Sedentary_Activity extends CommandBaseActivity {

    /**
     * Request code that onActivityResult matches to recognise the weekday result.
     */
    private static final int REQUESTWEEK = 100;

    private SedentaryModel model;
    private SwitchCompat Switch_Switch;
    private TextView Start_TextView;
    private TextView End_TextView;
    private TextView Week_TextView;
    private EditText Interval_EditText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_time_switch;
    }

    @Override
    protected void initView() {
        super.initView();
        model = (SedentaryModel) getIntent().getSerializableExtra("SedentaryModel");
        if (model == null) model = new SedentaryModel();
        Switch_Switch = findViewById(R.id.Switch_Switch);
        Start_TextView = findViewById(R.id.Start_TextView);
        End_TextView = findViewById(R.id.End_TextView);
        Week_TextView = findViewById(R.id.Week_TextView);
        Interval_EditText = findViewById(R.id.Interval_EditText);
        // Turned visible here; the power on/off screen uses the same layout without touching these
        // two views.
        Week_TextView.setVisibility(View.VISIBLE);
        Interval_EditText.setVisibility(View.VISIBLE);
        Switch_Switch.setChecked(model.Switch == 1);
        Start_TextView.setText(model.StartTime);
        End_TextView.setText(model.EndTime);
        Interval_EditText.setText(String.valueOf(model.Interval));
        showWeeks();
        Start_TextView.setOnClickListener(v -> pickTime(Start_TextView));
        End_TextView.setOnClickListener(v -> pickTime(End_TextView));
        Week_TextView.setOnClickListener(v -> startActivityForResult(new Intent(context, WeekSelectActivity.class)
                .putExtra("Code", CmdCode).putExtra("WeekStr", model.Weeks), REQUESTWEEK));
        findViewById(R.id.Setting_Button).setOnClickListener(v -> save());
    }

    private void showWeeks() {
        String weeks = new CaseData().getWeekStr(model.Weeks, context);
        // An empty weekday text from CaseData is shown as "once".
        Week_TextView.setText(android.text.TextUtils.isEmpty(weeks) ? getString(R.string.App_Once) : weeks);
    }

    private void save() {
        String interval = text(Interval_EditText);
        // Rejects an empty start or end time, and an interval that is empty, not numeric, longer
        // than four digits or zero, e.g. "0" and "00" both stop here. The regex is checked first,
        // so the parseInt in the same condition cannot throw.
        if (Start_TextView.getText().length() == 0 || End_TextView.getText().length() == 0
                || !interval.matches("[0-9]{1,4}") || Integer.parseInt(interval) == 0) {
            toastFullInfo();
            return;
        }
        model.Switch = Switch_Switch.isChecked() ? 1 : 0;
        model.StartTime = Start_TextView.getText().toString();
        model.EndTime = End_TextView.getText().toString();
        model.Interval = Integer.parseInt(interval);
        send(new Gson().toJson(Collections.singletonList(model)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick with no data is ignored; a returned value replaces model.Weeks at once,
        // but nothing is sent until save.
        if (requestCode == REQUESTWEEK && data != null) {
            model.Weeks = data.getStringExtra("WeekStr");
            showWeeks();
        }
    }
}
