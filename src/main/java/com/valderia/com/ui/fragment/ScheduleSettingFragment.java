/*
 * Shows the schedule settings from the page_setting preference XML and acts on clicks by
 * preference title. The time settings item opens ScheduleTimeActivity. An item with an empty title
 * asks for confirmation, then sends command 4004 with the default schedule data to the device.
 * When the device answers with state 0 or 1803, the default is saved as the local schedule, a
 * CourseDataChangeEvent is posted on EventBus and the activity finishes.
 */
package com.valderia.com.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.valderia.com.R;
import com.valderia.com.ui.activity.ScheduleActivity;
import com.valderia.com.ui.activity.ScheduleTimeActivity;
import com.valderia.com.utils.DeviceListUtil;
import com.mnnyang.gzuclassschedule.utils.DialogHelper;
import com.mnnyang.gzuclassschedule.utils.DialogListener;
import com.mnnyang.gzuclassschedule.utils.event.CourseDataChangeEvent;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

import org.greenrobot.eventbus.EventBus;

public class ScheduleSettingFragment extends PreferenceFragment {
    int theme;
    private SharedPref sp;

    private DeviceListUtil deviceListUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.page_setting);

    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, final Preference preference) {
        // Titles are compared as exact strings, so renaming a title in page_setting stops it
        // matching; other clicks return false so the default preference handling runs.
        String title = (String) preference.getTitle();
        if (title.equals("时间设置")) {
            ScheduleTimeActivity.start(getActivity());
            return true;
        } else if (title.equals("")) {
            clearSchedule();
            return true;
        }
        return false;
    }


    /**
     * 清除课程表
     */
    private void clearSchedule() {
        // sp and deviceListUtil are created here, on each clear request, because only the send
        // callback below uses them.
        sp = SharedPref.getInstance(getActivity());
        deviceListUtil = new DeviceListUtil(getActivity());
        new DialogHelper().showNormalDialog(getActivity(), getString(R.string.RecordVC_SureToClean), "",
                new DialogListener() {
                    @Override
                    public void onPositive(DialogInterface dialog, int which) {
                        super.onPositive(dialog, which);
                        //清除课程表
                        deviceListUtil.sendCommand("4004", ScheduleActivity.SCHEDULE_DATA_DEFAULT).setOnSendCommandListener(new DeviceListUtil.OnSendCommandListener() {
                            @Override
                            public void SendState(int state) {
                                // Any other state leaves the stored schedule and the screen
                                // unchanged.
                                if (state == 0 || state == 1803) {
                                    sp.putString(ScheduleActivity.SCHEDULE_DATA, ScheduleActivity.SCHEDULE_DATA_DEFAULT);
                                    // Posting the event lets subscribers reload their course data
                                    // after the stored schedule is reset.
                                    EventBus.getDefault().post(new CourseDataChangeEvent());
                                    getActivity().finish();
                                }
                            }
                        });
                    }
                });
    }
}
