/*
 * Reuses the time-switch layout, with its start and end views used as the power-on and power-off
 * times. The switch and the two times come from field(0), field(1) and field(2) of the current
 * value and are changed through pickTime. The button sends them joined by commas once both times
 * are set.
 */
package com.valderia.com.ui.activity;

import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.valderia.com.R;

/**
 * Scheduled power on/off (9503): "flag,on time,off time", e.g. "1,07:00,22:00".
 */
public class Command_TimeSwitch_Activity extends CommandBaseActivity {

    private SwitchCompat Switch_Switch;
    private TextView On_TextView;
    private TextView Off_TextView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_time_switch;
    }

    @Override
    protected void initView() {
        super.initView();
        Switch_Switch = findViewById(R.id.Switch_Switch);
        On_TextView = findViewById(R.id.Start_TextView);
        Off_TextView = findViewById(R.id.End_TextView);
        // Only "1" checks the switch; any other flag shows it off.
        Switch_Switch.setChecked(field(0).equals("1"));
        On_TextView.setHint(R.string.power_on_time);
        Off_TextView.setHint(R.string.power_off_time);
        On_TextView.setText(field(1));
        Off_TextView.setText(field(2));
        On_TextView.setOnClickListener(v -> pickTime(On_TextView));
        Off_TextView.setOnClickListener(v -> pickTime(Off_TextView));
        findViewById(R.id.Setting_Button).setOnClickListener(v -> {
            String on = On_TextView.getText().toString();
            String off = Off_TextView.getText().toString();
            if (on.isEmpty() || off.isEmpty()) {
                toastFullInfo();
            } else {
                // This order must match the field(0..2) reads above, so a value read back lands in
                // the same views.
                send((Switch_Switch.isChecked() ? "1" : "0") + "," + on + "," + off);
            }
        });
    }
}
