/*
 * Mirrors the push service's stopped state in a switch, stops or resumes push when the switch
 * changes, and opens the system notification settings for this app.
 */
package com.valderia.com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.valderia.com.R;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

/** Notification centre: push on/off and the system's notification settings of the app. */
public class NotifyCenterActivity extends XActivity<Object> {
    @Override
    public void initData(Bundle savedInstanceState) {
        CompoundButton pushSwitch = findViewById(R.id.push_switch);
        TextView systemSettingsTv = findViewById(R.id.system_settings_tv);
        // The switch shows on when push is not stopped.
        pushSwitch.setChecked(!JPushInterface.isPushStopped(context));
        // The listener is attached after the initial setChecked, so setting the starting state
        // does not call stop or resume.
        pushSwitch.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                JPushInterface.resumePush(getApplicationContext());
            } else {
                JPushInterface.stopPush(getApplicationContext());
            }
        });
        // The package extra points the settings screen at this app's own notification page.
        systemSettingsTv.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName())));
    }

    @Override
    protected boolean useToolbar() {
        return true;
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.Chat_NotifyCenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notify_center;
    }

    @Override
    public Object newP() {
        return null;
    }
}
