/*
 * Edits the automatic-download options for a watch's firmware. The UpgradeModel extra supplies
 * both versions and the two flags, shown as a switch and a checkbox that are made visible here on
 * the shared upgrade layout. Sending posts "current,latest,switch,checkbox" with each flag as "1"
 * or "0", so the versions are echoed back unchanged.
 */
package com.valderia.com.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.valderia.com.R;
import com.valderia.com.model.UpgradeModel;

/**
 * Upgrade settings (9300): automatic download switch and checkbox, sent in the four-field form
 * HomeFragment reads back: "current,latest,switch,checkbox" (e.g. "1.0,1.1,1,0").
 */
public class CommandUpgradeSettingActivity extends CommandBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_upgrade;
    }

    @Override
    protected void initView() {
        super.initView();
        final UpgradeModel model = (UpgradeModel) getIntent().getSerializableExtra("UpgradeModel");
        ((TextView) findViewById(R.id.Current_TextView)).setText(getString(R.string.current_version, model.currentVersion));
        ((TextView) findViewById(R.id.Latest_TextView)).setText(getString(R.string.latest_version, model.latestVersion));
        final SwitchCompat Switch_Switch = findViewById(R.id.Switch_Switch);
        final CheckBox Download_CheckBox = findViewById(R.id.Download_CheckBox);
        Switch_Switch.setVisibility(View.VISIBLE);
        Download_CheckBox.setVisibility(View.VISIBLE);
        Switch_Switch.setText(R.string.auto_download);
        Download_CheckBox.setText(R.string.download_wifi_only);
        // Only the exact string "1" counts as on; any other value shows the control as off.
        Switch_Switch.setChecked(model.downLoadSwitch.equals("1"));
        Download_CheckBox.setChecked(model.downLoadCheckBox.equals("1"));
        // For example, versions 1.0 and 1.1 with the switch on and the checkbox off send
        // "1.0,1.1,1,0".
        findViewById(R.id.Setting_Button).setOnClickListener(v -> send(model.currentVersion + "," + model.latestVersion
                + "," + (Switch_Switch.isChecked() ? "1" : "0") + "," + (Download_CheckBox.isChecked() ? "1" : "0")));
    }
}
