/*
 * Reuses the step screen's layout, day navigation and empty state, and replaces only the request.
 * load asks for sleep records between noon of the day before and noon of the chosen day, then sums
 * them. The date label shows the night's end date, and replies for a day no longer shown are
 * dropped.
 */
package com.valderia.com.ui.activity;

import com.valderia.com.R;
import com.valderia.com.model.HealthSleepModel;
import com.valderia.com.model.HealthSleepRequestModel;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

import java.util.Calendar;
import java.util.Locale;

import okhttp3.Call;

/**
 * Sleep of the current watch for the night that ends on the chosen day (from noon the day before
 * to noon of that day): total, deep, light and awake time.
 */
public class HealthSleepNewActivity extends HealthStepActivity {

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.HealthVC_Sleep);
    }

    @Override
    protected void load() {
        // range[1] falls on the chosen day, so dateText shows the same date the step screen would.
        String[] range = nightRange(day);
        dateText.setText(range[1].substring(0, 10));
        HealthSleepRequestModel request = new HealthSleepRequestModel();
        // Sleep is looked up by the saved numeric device id, -1 if none is saved, not by serial
        // number.
        request.DeviceId = SharedPref.getInstance(context).getInt("Id", -1);
        request.Token = SharedPref.getInstance(context).getString("Access_Token", "");
        request.StartTime = range[0];
        request.EndTime = range[1];
        NetApi.Sleep(request, new JsonCallback<HealthSleepModel>() {
            @Override
            public void onResponse(HealthSleepModel m, int index) {
                // The user may have moved to another day before this reply arrived; comparing its
                // date with the label drops such stale replies.
                if (!range[1].substring(0, 10).equals(dateText.getText().toString())) {
                    return;
                }
                boolean none = m.State != 0 || m.SleepItems == null || m.SleepItems.isEmpty();
                empty(none);
                if (none) return;
                // Seconds from every record are summed, so several sleep spans in one night add
                // up.
                int total = 0, deep = 0, light = 0, wake = 0;
                for (HealthSleepModel.SleepItemsBean item : m.SleepItems) {
                    total += item.TotalSec;
                    deep += item.DeepSleepSec;
                    light += item.LightSleepSec;
                    wake += item.Wake;
                }
                valueText.setText(hours(total));
                detailText.setText(getString(R.string.health_sleep_detail, hours(deep), hours(light), hours(wake)));
            }

            @Override
            public void onFail(Call call, Exception e, int index) {
                if (!range[1].substring(0, 10).equals(dateText.getText().toString())) {
                    return;
                }
                empty(true);
            }
        });
    }

    /** Noon of the day before to noon of the day. */
    static String[] nightRange(Calendar day) {
        // Cloned so that stepping back a day leaves the screen's day field untouched.
        Calendar before = (Calendar) day.clone();
        before.add(Calendar.DAY_OF_MONTH, -1);
        return new String[]{dayRange(before)[0].substring(0, 10) + " 12:00:00", dayRange(day)[0].substring(0, 10) + " 12:00:00"};
    }

    /** Seconds as hours and minutes, e.g. 32400 -> "9h 0m". */
    static String hours(int seconds) {
        // Integer division drops leftover seconds: 27000 gives 7h 30m and 3599 gives 0h 59m.
        return String.format(Locale.US, "%dh %dm", seconds / 3600, seconds % 3600 / 60);
    }
}
