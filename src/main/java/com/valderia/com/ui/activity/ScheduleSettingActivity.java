/*
 * Hosts a ScheduleSettingFragment in its container and gives the screen the timetable settings
 * title.
 */
package com.valderia.com.ui.activity;

import android.os.Bundle;

import com.valderia.com.R;
import com.valderia.com.ui.fragment.ScheduleSettingFragment;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

/** Hosts the timetable settings (time settings, clear) opened from ScheduleActivity. */
public class ScheduleSettingActivity extends XActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule_setting;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.schedule_setting_title);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the fragment already there, so it is added
        // only on a first start and never stacked twice.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.schedule_setting_container, new ScheduleSettingFragment()).commit();
        }
    }
}
