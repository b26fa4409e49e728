/*
 * Edits one time period of the list passed in as ClassTimeList, or adds a new one. initView works
 * on a copy of the chosen entry. Save validates the times and interval, puts the copy into the
 * list and sends the whole list, while Delete removes the entry and sends. sendList converts the
 * list with watchValue; on reply state 0 or 1803 it returns the list as JSON in CmdValue, and on
 * any other state it runs the undo step so the list matches what the watch last accepted. Weekdays
 * come back from WeekSelectActivity through onActivityResult.
 */
package com.valderia.com.ui.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.Gson;
import com.valderia.com.R;
import com.valderia.com.model.ClassTimeModel;
import com.valderia.com.utils.CaseData;

import java.util.Arrays;
import java.util.List;

/**
 * Edits or adds one class-time/period entry (start before end, weekdays, interval for 4278,
 * switch). Save (menu item 2) or Delete sends the whole list: JSON, except 4242 whose watch value
 * is "HHmm,HHmm" pairs. On success the JSON list is returned as "CmdValue"; on failure the change
 * is undone.
 */
public class Command_ClassTimeEdit_Activity extends CommandBaseActivity {

    /**
     * Request code used to match the WeekSelectActivity result.
     */
    private static final int REQUESTWEEK = 100;
    /** Codes whose periods have no weekdays (as ClassTimeListAdapter shows them). */
    private static final List<String> NO_WEEKS = Arrays.asList("1107", "9019", "2812", "9110", "4242", "2755");

    /**
     * The caller's list. Save and Delete change it in place, and the undo step restores it when a
     * send fails.
     */
    private List<ClassTimeModel> list;
    private ClassTimeModel model;
    private String EditType;
    /**
     * Index of the edited entry; 0 when the extra is absent.
     */
    private int SelectPosition;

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
        list = (List<ClassTimeModel>) getIntent().getSerializableExtra("ClassTimeList");
        EditType = extra("EditType");
        SelectPosition = getIntent().getIntExtra("SelectPosition", 0);
        if (EditType.equals("Edit")) {
            ClassTimeModel old = list.get(SelectPosition);
            // The Gson round trip gives an independent copy, so edits to model do not reach the
            // list entry until Save puts it there.
            model = new Gson().fromJson(new Gson().toJson(old), ClassTimeModel.class);
        } else {
            model = new ClassTimeModel();
            // A new period starts switched on.
            model.MainSwitch = "1";
        }
        Switch_Switch = findViewById(R.id.Switch_Switch);
        Start_TextView = findViewById(R.id.Start_TextView);
        End_TextView = findViewById(R.id.End_TextView);
        Week_TextView = findViewById(R.id.Week_TextView);
        Interval_EditText = findViewById(R.id.Interval_EditText);
        Switch_Switch.setChecked(model.MainSwitch.equals("1"));
        Start_TextView.setHint(R.string.start_time);
        End_TextView.setHint(R.string.end_time);
        Start_TextView.setText(model.StartTime);
        End_TextView.setText(model.EndTime);
        Start_TextView.setOnClickListener(v -> pickTime(Start_TextView));
        End_TextView.setOnClickListener(v -> pickTime(End_TextView));
        // The weekday row appears only for codes outside NO_WEEKS.
        if (!NO_WEEKS.contains(CmdCode)) {
            Week_TextView.setVisibility(View.VISIBLE);
            showWeeks();
            Week_TextView.setOnClickListener(v -> startActivityForResult(new Intent(context, WeekSelectActivity.class)
                    .putExtra("Code", CmdCode).putExtra("WeekStr", model.Weeks), REQUESTWEEK));
        }
        if (CmdCode.equals("4278")) {
            Interval_EditText.setVisibility(View.VISIBLE);
            Interval_EditText.setText(String.valueOf(model.Interval));
        }
        Button delete = findViewById(R.id.Setting_Button);
        delete.setText(R.string.App_Delete);
        delete.setVisibility(EditType.equals("Edit") ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(v -> {
            // The entry is removed before sending so watchValue sees the list without it; the undo
            // step puts it back at the same index.
            final ClassTimeModel removed = list.remove(SelectPosition);
            sendList(() -> list.add(SelectPosition, removed));
        });
    }

    private void showWeeks() {
        String weeks = new CaseData().getWeekStr(model.Weeks, context);
        // An empty weekday string is shown as the one-off label.
        Week_TextView.setText(android.text.TextUtils.isEmpty(weeks) ? getString(R.string.App_Once) : weeks);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The third menu item is retitled Save; onRight2ItemClick performs the save.
        menu.getItem(2).setTitle(R.string.App_Save);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRight2ItemClick() {
        String start = Start_TextView.getText().toString();
        String end = End_TextView.getText().toString();
        String interval = text(Interval_EditText);
        // pickTime writes zero-padded "HH:mm", so string order is time order: "08:00" before
        // "17:30" passes, while equal times or an end before the start are refused. For 4278 the
        // interval must be 1 to 5 digits, which keeps parseInt within range (at most 99999).
        if (start.isEmpty() || end.isEmpty() || start.compareTo(end) >= 0
                || (CmdCode.equals("4278") && !interval.matches("[0-9]{1,5}"))) {
            toastFullInfo();
            return;
        }
        model.StartTime = start;
        model.EndTime = end;
        model.MainSwitch = Switch_Switch.isChecked() ? "1" : "0";
        if (CmdCode.equals("4278")) model.Interval = Integer.parseInt(interval);
        if (EditType.equals("Edit")) {
            // set returns the replaced entry, which is kept for the undo step.
            final ClassTimeModel old = list.set(SelectPosition, model);
            sendList(() -> list.set(SelectPosition, old));
        } else {
            // New periods go to the front, so the undo step removes index 0.
            list.add(0, model);
            sendList(() -> list.remove(0));
        }
    }

    /** The watch value of the list: "HHmm,HHmm,..." for 4242, else the JSON list. */
    static String watchValue(String code, List<ClassTimeModel> list) {
        // Other codes get the JSON list, for example "[]" when it is empty; for 4242 an empty list
        // gives an empty string.
        if (!code.equals("4242")) return new Gson().toJson(list);
        StringBuilder pairs = new StringBuilder();
        for (ClassTimeModel m : list) {
            if (pairs.length() > 0) pairs.append(',');
            // Colons are stripped, so periods 08:00–09:30 and 10:00–11:00 give
            // "0800,0930,1000,1100".
            pairs.append(m.StartTime.replace(":", "")).append(',').append(m.EndTime.replace(":", ""));
        }
        return pairs.toString();
    }

    private void sendList(final Runnable undo) {
        deviceListUtil.sendCommand(CmdCode, watchValue(CmdCode, list)).setOnSendCommandListener(state -> {
            if (state == 0 || state == 1803) {
                // The result carries the JSON list even for 4242, so the caller always reads the
                // same format.
                setResult(RESULT_OK, new Intent().putExtra("CmdValue", new Gson().toJson(list)));
                finish();
            } else {
                undo.run();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned Intent updates the weekdays, whatever the result code.
        if (requestCode == REQUESTWEEK && data != null) {
            model.Weeks = data.getStringExtra("WeekStr");
            showWeeks();
        }
    }
}
