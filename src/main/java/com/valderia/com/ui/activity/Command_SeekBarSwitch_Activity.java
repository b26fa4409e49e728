/*
 * Sets the seek bar from field(0) and the switch from field(1), keeps a text label echoing the
 * bar's progress, and sends both on the button.
 */
package com.valderia.com.ui.activity;

import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.valderia.com.R;

/**
 * A level from 0 to 100 plus a switch (9727), sent as "level,flag" like the other switch-with-value
 * screens (e.g. "40,1").
 */
public class Command_SeekBarSwitch_Activity extends CommandBaseActivity {

    private SeekBar Value_SeekBar;
    private SwitchCompat Switch_Switch;

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_seekbar_switch;
    }

    @Override
    protected void initView() {
        super.initView();
        final TextView Value_TextView = findViewById(R.id.Value_TextView);
        Value_SeekBar = findViewById(R.id.Value_SeekBar);
        Switch_Switch = findViewById(R.id.Switch_Switch);
        // Registered before setProgress, so the label also follows the programmatic change below.
        Value_SeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Value_TextView.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Anything other than one to three digits starts the bar at 0.
        Value_SeekBar.setProgress(field(0).matches("[0-9]{1,3}") ? Integer.parseInt(field(0)) : 0);
        // Needed when the progress stays at 0: setProgress then reports no change, so the listener
        // would not fill the label.
        Value_TextView.setText(String.valueOf(Value_SeekBar.getProgress()));
        // Only an exact "1" checks the switch.
        Switch_Switch.setChecked(field(1).equals("1"));
        findViewById(R.id.Setting_Button).setOnClickListener(v ->
                send(Value_SeekBar.getProgress() + "," + (Switch_Switch.isChecked() ? "1" : "0")));
    }
}
