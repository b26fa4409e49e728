/*
 * Edits a seven-row timetable and pushes it to the watch. initData picks the JSON to show: the
 * "CmdValue" extra when it starts with "[", otherwise the stored copy, otherwise seven empty
 * subjects. show writes each day's Subject into the matching EditText under rows. save reads them
 * back into a JSON array and sends it, storing and closing only when the send reports success.
 * While open, the activity listens on EventBus for CourseDataChangeEvent and reloads the stored
 * copy.
 */
package com.valderia.com.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mnnyang.gzuclassschedule.utils.event.CourseDataChangeEvent;
import com.valderia.com.R;
import com.valderia.com.model.ScheduleDataModel;
import com.valderia.com.utils.DeviceListUtil;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The watch's class timetable (command 9513 opens it): one row per weekday (the layout's seven), lessons
 * separated by commas. Saving sends it to the watch as command 4004 and keeps it under SCHEDULE_DATA.
 */
public class ScheduleActivity extends XActivity {
    public static final String SCHEDULE_DATA = "SCHEDULE_DATA";
    /**
     * Seven entries with an empty Subject, one per row, used when nothing has been stored yet.
     */
    public static final String SCHEDULE_DATA_DEFAULT =
            "[{\"Subject\":\"\"},{\"Subject\":\"\"},{\"Subject\":\"\"},{\"Subject\":\"\"},{\"Subject\":\"\"},{\"Subject\":\"\"},{\"Subject\":\"\"}]";
    private LinearLayout rows;
    private SharedPref sp;

    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected String setToolbarTitle() {
        String name = getIntent().getStringExtra("CmdName");
        return TextUtils.isEmpty(name) ? getString(R.string.schedule_title) : name;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        sp = SharedPref.getInstance(context);
        rows = findViewById(R.id.schedule_rows);
        findViewById(R.id.schedule_save_sbt).setOnClickListener(v -> save());
        findViewById(R.id.schedule_setting_sbt).setOnClickListener(v -> Router.newIntent(context).to(ScheduleSettingActivity.class).launch());
        String value = getIntent().getStringExtra("CmdValue");
        // A value not starting with "[" cannot be a JSON array, so it is ignored in favour of the
        // stored copy.
        show(TextUtils.isEmpty(value) || !value.startsWith("[") ? sp.getString(SCHEDULE_DATA, SCHEDULE_DATA_DEFAULT) : value);
        // Registered after the first show, so an event can only reload rows that already exist;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    private void show(String json) {
        List<ScheduleDataModel> days = new Gson().fromJson(json, new TypeToken<List<ScheduleDataModel>>() {
        }.getType());
        // Every child of rows is cast to EditText. Rows past the end of the list get an empty
        // string, and extra entries are ignored; e.g. five stored days fill rows 0 to 4 and blank
        // rows 5 and 6.
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((EditText) rows.getChildAt(i)).setText(i < days.size() ? days.get(i).getSubject() : "");
        }
    }

    private void save() {
        JsonArray days = new JsonArray();
        for (int i = 0; i < rows.getChildCount(); i++) {
            JsonObject day = new JsonObject();
            // Each row is trimmed, e.g. " Math, Art " is sent as "Math, Art"; one object per row
            // keeps the array as long as the layout.
            day.addProperty("Subject", ((EditText) rows.getChildAt(i)).getText().toString().trim());
            days.add(day);
        }
        // Held final so the callback stores exactly the string that was sent, not a later edit.
        final String json = days.toString();
        new DeviceListUtil(context).sendCommand("4004", json).setOnSendCommandListener(new DeviceListUtil.OnSendCommandListener() {
            @Override
            public void SendState(int state) {
                // Only states 0 and 1803 save and close; any other state leaves the screen open
                // with the user's edits intact.
                if (state == 0 || state == 1803) {
                    sp.putString(SCHEDULE_DATA, json);
                    finish();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseDataChange(CourseDataChangeEvent event) {
        // Rereads SCHEDULE_DATA rather than the intent, so changes stored by the settings screen
        // replace what is shown.
        show(sp.getString(SCHEDULE_DATA, SCHEDULE_DATA_DEFAULT));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
