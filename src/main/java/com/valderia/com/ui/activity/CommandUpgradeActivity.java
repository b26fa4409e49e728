/*
 * Shows the watch's current and latest firmware versions from the UpgradeModel extra and sends an
 * upgrade command for the device id passed as Id. The button is enabled when the versions differ
 * or the model's upgrade flag is "1". After a send, the button stays disabled when the reply state
 * is 0 or 1803.
 */
package com.valderia.com.ui.activity;

import android.widget.Button;
import android.widget.TextView;

import com.valderia.com.R;
import com.valderia.com.model.UpgradeModel;
import com.valderia.com.utils.DeviceListUtil;

/**
 * Firmware upgrade (9301) of the watch "Id": shows both versions; Upgrade sends
 * "current,latest,1", the three-field form HomeFragment reads back.
 */
public class CommandUpgradeActivity extends CommandBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_upgrade;
    }

    @Override
    protected void initView() {
        super.initView();
        final UpgradeModel model = (UpgradeModel) getIntent().getSerializableExtra("UpgradeModel");
        // -1 when the Id extra is missing.
        final int id = getIntent().getIntExtra("Id", -1);
        ((TextView) findViewById(R.id.Current_TextView)).setText(getString(R.string.current_version, model.currentVersion));
        ((TextView) findViewById(R.id.Latest_TextView)).setText(getString(R.string.latest_version, model.latestVersion));
        final Button upgrade = findViewById(R.id.Setting_Button);
        upgrade.setText(R.string.upgrade_now);
        upgrade.setEnabled(!model.latestVersion.equals(model.currentVersion) || model.upgrade.equals("1"));
        // Unlike send, this path passes the device id along and leaves CmdValue unchanged.
        upgrade.setOnClickListener(v -> deviceListUtil.sendCommand(CmdCode,
                model.currentVersion + "," + model.latestVersion + ",1", id)
                .setOnSendCommandListener(state -> upgrade.setEnabled(state != 0 && state != 1803)));
    }
}
