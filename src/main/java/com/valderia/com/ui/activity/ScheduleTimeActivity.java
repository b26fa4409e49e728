/*
 * Shows a screen that reads saved schedule JSON from shared preferences and lets the user pick a
 * number from 1 to 10 in a cyclic picker. init loads the stored string and fills the picker items.
 * initView opens the picker on a tap and keeps the chosen position in Index. initData parses the
 * JSON into schedule models and builds Timetable rows from the first model's comma-separated
 * subject.
 */
package com.valderia.com.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.valderia.com.R;
import com.valderia.com.model.ScheduleDataModel;
import com.valderia.com.model.Timetable;
import com.valderia.com.utils.DeviceListUtil;
import com.valderia.com.view.MyPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.util.ArrayList;
import java.util.List;

public class ScheduleTimeActivity extends XActivity {
    private static final String TAG = "ScheduleTimeActivity";

    private DeviceListUtil deviceListUtil;
    private SharedPref sp;

    private MyPickerView singlePicker;
    /**
     * Zero-based picker position; the default 7 preselects the item "8", since the items run from
     * "1" to "10".
     */
    private int Index = 7;
    private String CmdValue = "";
    private ArrayList<String> fflowerItems = new ArrayList<>();
    private ArrayList<Timetable> listData = new ArrayList<>();
    private List<ScheduleDataModel> scheduleDataModel;
    /**
     * Count of comma-separated entries in the last parsed subject that passed the length check; it
     * stays 16 when nothing is stored.
     */
    private int timeSize = 16;
    private LinearLayout llTimeNumber;


    @Override
    protected String setToolbarTitle() {
        return "时间设置";
    }

    @Override
    protected void init() {
        super.init();
        sp = SharedPref.getInstance(context);
        deviceListUtil = new DeviceListUtil(this);
        // Falls back to ScheduleActivity's default value when nothing is stored under its key.
        CmdValue = sp.getString(ScheduleActivity.SCHEDULE_DATA, ScheduleActivity.SCHEDULE_DATA_DEFAULT);
        // Items hold the text "1" through "10", so picker position p stands for the number p + 1.
        for (int i = 1; i < 11; i++) {
            fflowerItems.add(String.valueOf(i));
        }
    }

    @Override
    protected void initView() {
        super.initView();
        llTimeNumber = findViewById(R.id.ll_number);
        llTimeNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on each tap and seeded with the last chosen position, so
                // it reopens where the user left it.
                singlePicker = new MyPickerView(context);
                singlePicker.setTitle("");
                singlePicker.setPicker(fflowerItems);
                singlePicker.setCyclic(true);
                singlePicker.setSelectOptions(Index);
                singlePicker.setOnoptionsSelectListener(new MyPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // Only the first column's index is kept, since the picker is given a
                        // single list.
                        Index = options1;
                    }
                });
                singlePicker.show();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Cleared first so that a repeated call does not append duplicate rows.
        listData.clear();
        if (!TextUtils.isEmpty(CmdValue)) {
            scheduleDataModel = new Gson().fromJson(CmdValue, new TypeToken<List<ScheduleDataModel>>() {
            }.getType());
            for (int i = 0; i < scheduleDataModel.size(); i++) {
                String[] mSubject = scheduleDataModel.get(i).getSubject().split(",");
                // split always returns at least one element, so the first model (i == 0) always
                // passes. A later model updates timeSize only when it has more than i entries.
                if (mSubject != null && mSubject.length > i) {
                    timeSize = mSubject.length;
                    for (int j = 0; j < mSubject.length; j++) {
                        // Rows come only from the first model: a subject of "08:00,09:30" gives
                        // two Timetable rows with those times and sets timeSize to 2.
                        if (i == 0) {
                            Timetable timetable = new Timetable();
                            timetable.setmTime(mSubject[j]);
                            listData.add(timetable);
                        }
                    }
                }
            }
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ScheduleTimeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule_time;
    }

    @Override
    public Object newP() {
        return null;
    }
}
