/*
 * Lets the user create, change or delete one alarm entry inside a list handed over by the list
 * screen, then sends the whole list to the device and hands it back as JSON. initView reads the
 * intent extras, chooses which rows to show from the command code, and calls setView to fill them
 * from selectAlarmWatchesModel; a new entry starts at the current time. Row clicks open the time
 * picker or the name, week and type sub-screens, whose results come back through onActivityResult
 * into the same model. Saving from the toolbar or deleting first changes alarmWatchesModelList,
 * then setAlarmWatch sends it; success closes the screen with the list, and on failure an add or a
 * delete is undone.
 */
package com.valderia.com.ui.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.valderia.com.R;
import com.valderia.com.model.AlarmWatchesModel;
import com.valderia.com.utils.CaseData;
import com.valderia.com.utils.DeviceListUtil;
import com.google.gson.Gson;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Command_AlarmWatchEdit_Activity extends XActivity {

    /**
     * Request codes for the week, type and name sub-screens; onActivityResult tells their results
     * apart only by these values.
     */
    private static final int REQUESTWEEK = 100;
    private static final int REQUESTTYPE = 101;
    private static final int REQUESNAME = 102;

    /**
     * Position of the entry being edited: the list screen passes the tapped row for Edit and 0 for
     * Add, and -1 is the default when the extra is absent.
     */
    private int SelectPosition;
    private RelativeLayout AlarmTime_RelativeLayout, AlarmName_RelativeLayout,AlarmWeek_RelativeLayout, AlarmType_RelativeLayout, Delete_RelativeLayout;
    private TextView AlarmTime_TextView,AlarmName_TextView, AlarmWeek_TextView, AlarmType_TextView,AlarmType;
    /**
     * EditType is "Edit" or "Add" as sent by the list screen, and CmdCode decides which rows are
     * visible and which sub-screen the type row opens.
     */
    private String EditType = "", CmdValue = "", CmdName = "", CmdCode = "";
    private List<AlarmWatchesModel> alarmWatchesModelList = new ArrayList<>();
    private DeviceListUtil deviceListUtil;
    /**
     * Last time shown, kept so the time picker opens at it.
     */
    private int Hour, Minute;
    private SharedPref globalVariablesp;
    /**
     * Working entry; in Edit mode it is replaced by the list's own element, so changes to its
     * fields show in alarmWatchesModelList at once, even before saving.
     */
    private AlarmWatchesModel selectAlarmWatchesModel = new AlarmWatchesModel();
    /**
     * Holds "Delete" or "Save" for the action that last sent the list; the failure branch in
     * setAlarmWatch reads it to decide whether a deleted entry is put back.
     */
    private String clickMark = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_alarmwatch_edit;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected void init() {
        globalVariablesp = SharedPref.getInstance(context);
        deviceListUtil = new DeviceListUtil(context);
    }

    @Override
    protected void initView() {
        CmdValue = getIntent().getStringExtra("CmdValue");
        CmdName = getIntent().getStringExtra("CmdName");
        CmdCode = getIntent().getStringExtra("CmdCode");
        EditType = getIntent().getStringExtra("EditType");
        SelectPosition = getIntent().getIntExtra("SelectPosition", -1);
        alarmWatchesModelList = (List<AlarmWatchesModel>) getIntent().getSerializableExtra("AlarmWatchList");

        // In Edit mode the entry at SelectPosition is used; in Add mode the empty model from the
        // field initializer is kept.
        if (EditType.equals("Edit")) {
            selectAlarmWatchesModel = alarmWatchesModelList.get(SelectPosition);
        }

        AlarmName_RelativeLayout = (RelativeLayout) findViewById(R.id.AlarmName_RelativeLayout);
        AlarmName_TextView = (TextView) findViewById(R.id.AlarmName_TextView);
        AlarmTime_RelativeLayout = (RelativeLayout) findViewById(R.id.AlarmTime_RelativeLayout);
        AlarmTime_TextView = (TextView) findViewById(R.id.AlarmTime_TextView);
        AlarmWeek_RelativeLayout = (RelativeLayout) findViewById(R.id.AlarmWeek_RelativeLayout);
        AlarmWeek_TextView = (TextView) findViewById(R.id.AlarmWeek_TextView);
        AlarmType_RelativeLayout = (RelativeLayout) findViewById(R.id.AlarmType_RelativeLayout);
        AlarmType_TextView = (TextView) findViewById(R.id.AlarmType_TextView);
        AlarmType = (TextView) findViewById(R.id.AlarmType);
        // For "0146" the type row is labelled and used for the alarm name; for "0302" it is
        // labelled as the ring and a separate name row is made visible.
        if(CmdCode.equals("0146")){
            AlarmType.setText(R.string.TRCMDClockVC_ClockName);
        }else if(CmdCode.equals("0302")){
            AlarmType.setText(R.string.TRCMDClockVC_Ring);
            AlarmName_RelativeLayout.setVisibility(View.VISIBLE);
        }

        // these commands have no alarm type to choose
        if(CmdCode.equals("0116") || CmdCode.equals("0057")
                || CmdCode.equals("9602") || CmdCode.equals("9603")
                || CmdCode.equals("9604") || CmdCode.equals("9605")
        ){
            AlarmType_RelativeLayout.setVisibility(View.GONE);
        }

        Delete_RelativeLayout = (RelativeLayout) findViewById(R.id.Delete_RelativeLayout);
        // Delete applies only to an existing entry, so its row appears in Edit mode only.
        if (EditType.equals("Edit")) {
            Delete_RelativeLayout.setVisibility(View.VISIBLE);
        }

        AlarmName_RelativeLayout.setOnClickListener(onClickListener);
        AlarmTime_RelativeLayout.setOnClickListener(onClickListener);
        AlarmWeek_RelativeLayout.setOnClickListener(onClickListener);
        AlarmType_RelativeLayout.setOnClickListener(onClickListener);
        Delete_RelativeLayout.setOnClickListener(onClickListener);
        setView();
    }

    /**
     * In Edit mode Time is split on ":" for the picker, e.g. "07:30" gives Hour 7 and Minute 30; a
     * non-numeric part is caught, and then the time text is not set. In Add mode the current time
     * in 24-hour form becomes both the shown and the stored time, and the entry starts enabled
     * with IsEnable 1.
     */
    public void setView() {
        if (EditType.equals("Edit")) {
            try {
                Hour = Integer.valueOf(selectAlarmWatchesModel.Time.split(":")[0]);
                Minute = Integer.valueOf(selectAlarmWatchesModel.Time.split(":")[1]);
                AlarmTime_TextView.setText(selectAlarmWatchesModel.Time);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            AlarmTime_TextView.setText(simpleDateFormat.format(new Date()));
            selectAlarmWatchesModel.Time = simpleDateFormat.format(new Date());
            selectAlarmWatchesModel.IsEnable = 1;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            Hour = calendar.get(Calendar.HOUR_OF_DAY);
            Minute = calendar.get(Calendar.MINUTE);

        }

        // An empty week description from CaseData means no day is picked, which is shown as a
        // one-time alarm.
        if (android.text.TextUtils.isEmpty(new CaseData().getWeekStr(selectAlarmWatchesModel.Weeks, context))) {
            AlarmWeek_TextView.setText(R.string.App_Once);
        } else {
            AlarmWeek_TextView.setText(new CaseData().getWeekStr(selectAlarmWatchesModel.Weeks, context));
        }

        if(CmdCode.equals("0146")){
            AlarmType_TextView.setText(selectAlarmWatchesModel.Name);
        }else if(CmdCode.equals("0302")){
            // BellType 0 is shown as ring 1 and any other value as ring 2.
            if(selectAlarmWatchesModel.BellType == 0){
                AlarmType_TextView.setText(getText(R.string.TRCMDClockVC_Ring) + "1");
            }else{
                AlarmType_TextView.setText(getText(R.string.TRCMDClockVC_Ring) +"2");
            }
            AlarmName_TextView.setText(selectAlarmWatchesModel.Name);
        }else{
            // Other command codes show the text CaseData gives for the numeric Type.
            AlarmType_TextView.setText(new CaseData().getAlarmTypeStr(selectAlarmWatchesModel.Type + "", context));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultcode, Intent intent) {
        super.onActivityResult(requestCode, resultcode, intent);
        // Each branch returns early on a null intent, i.e. when the sub-screen closed without
        // setting result data; resultcode itself is not checked.
        if (requestCode == REQUESTWEEK) {
            if (intent == null) return;
            selectAlarmWatchesModel.Weeks = intent.getStringExtra("WeekStr");

            if (android.text.TextUtils.isEmpty(new CaseData().getWeekStr(selectAlarmWatchesModel.Weeks, context))) {
                AlarmWeek_TextView.setText(R.string.App_Once);
            } else {
                AlarmWeek_TextView.setText(new CaseData().getWeekStr(selectAlarmWatchesModel.Weeks, context));
            }

        } else if (requestCode == REQUESTTYPE) {
            if (intent == null) return;

            // The type sub-screen returns its choice as a string; for "0302" it is parsed into
            // BellType, otherwise into Type.
            if(CmdCode.equals("0302")){
                selectAlarmWatchesModel.BellType = Integer.valueOf(intent.getStringExtra("TypeStr"));
                if(selectAlarmWatchesModel.BellType == 0){
                    AlarmType_TextView.setText(getText(R.string.TRCMDClockVC_Ring) + "1");
                }else{
                    AlarmType_TextView.setText(getText(R.string.TRCMDClockVC_Ring) +"2");
                }
            }else{
                selectAlarmWatchesModel.Type = Integer.valueOf(intent.getStringExtra("TypeStr"));
                AlarmType_TextView.setText(new CaseData().getAlarmTypeStr(selectAlarmWatchesModel.Type + "", context));
            }

        }else if (requestCode == REQUESNAME) {
            if (intent == null) return;
            selectAlarmWatchesModel.Name = intent.getStringExtra("Content");
            // For "0302" the name has its own row and the type row shows the ring, so only the
            // name row changes; other codes show the name in the type row as well.
            if(!CmdCode.equals("0302")){
                AlarmType_TextView.setText(selectAlarmWatchesModel.Name);
            }
            AlarmName_TextView.setText(selectAlarmWatchesModel.Name);
        }
    }


    /**
     * Sends the whole list as JSON under CmdCode through DeviceListUtil. Return codes 0 and 1803
     * count as success: the list goes back to the caller as the "CmdValue" JSON extra and the
     * screen closes. Any other code undoes the list change made just before the call: an Add
     * removes the entry at SelectPosition, which is 0, where onRight2ItemClick inserted it; a
     * Delete puts the entry back at SelectPosition, or appends it when the list became empty.
     */
    public void setAlarmWatch() {
        Gson gson = new Gson();
        deviceListUtil.sendCommand(CmdCode, gson.toJson(alarmWatchesModelList)).setOnSendCommandListener(new DeviceListUtil.OnSendCommandListener() {
            @Override
            public void SendState(int retcode) {
                if (retcode == 0 || retcode == 1803) {
                    Gson gson = new Gson();
                    Intent intent = new Intent();
                    intent.putExtra("CmdValue", gson.toJson(alarmWatchesModelList));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // sending failed: undo the local change to the list
                    if (EditType.equals("Add")) {
                        alarmWatchesModelList.remove(SelectPosition);
                    } else {
                        if (clickMark.equals("Delete")) {
                            if (alarmWatchesModelList.size() == 0) {
                                alarmWatchesModelList.add(selectAlarmWatchesModel);
                            } else {
                                alarmWatchesModelList.add(SelectPosition,selectAlarmWatchesModel);
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Opens a 24-hour time picker at H:M. On confirm it pads hour and minute to two digits, e.g. 7
     * and 5 give "07:05", stores that string as Time and keeps Hour and Minute for the next
     * opening.
     */
    public void DatePopupWindow(int H, int M) {
        TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,int minute) {
                        String HourStr, MinuteStr;
                        if (hourOfDay < 10) {
                            HourStr = "0" + hourOfDay;
                        } else {
                            HourStr = hourOfDay + "";
                        }
                        if (minute < 10) {
                            MinuteStr = "0" + minute;
                        } else {
                            MinuteStr = minute + "";
                        }
                        Hour = hourOfDay;
                        Minute = minute;
                        AlarmTime_TextView.setText(HourStr + ":" + MinuteStr);
                        selectAlarmWatchesModel.Time = HourStr + ":" + MinuteStr;
                    }
                }, H, M, true);
        timePickerDialog.show();
    }

    /**
     * One listener serves every row, switching on the clicked view's id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.AlarmName_RelativeLayout:
                    // The name editor gets the current name, and its result comes back under
                    // REQUESNAME.
                    intent.setClass(context, EditActivity.class);
                    intent.putExtra("title", R.string.TRCMDClockVC_ClockName);
                    intent.putExtra("content", selectAlarmWatchesModel.Name);
                    startActivityForResult(intent, REQUESNAME);
                    break;

                case R.id.AlarmTime_RelativeLayout:

                    DatePopupWindow(Hour, Minute);
                    break;

                case R.id.AlarmWeek_RelativeLayout:

                    intent.putExtra("Code", CmdCode);
                    intent.putExtra("WeekStr", selectAlarmWatchesModel.Weeks);
                    intent.setClass(context, WeekSelectActivity.class);
                    startActivityForResult(intent, REQUESTWEEK);
                    break;

                case R.id.AlarmType_RelativeLayout:
                    // For "0146" the type row edits the name, matching what setView shows in that
                    // row.
                    if(CmdCode.equals("0146")){
                        intent.setClass(context, EditActivity.class);
                        intent.putExtra("title", R.string.TRCMDClockVC_ClockName);
                        intent.putExtra("content", selectAlarmWatchesModel.Name);
                        startActivityForResult(intent, REQUESNAME);
                    }else{
                        if(CmdCode.equals("0302")){
                            // The type screen gets the current value as a string plus the command
                            // code: BellType for "0302", Type otherwise.
                            intent.putExtra("TypeStr", selectAlarmWatchesModel.BellType + "");
                            intent.putExtra("CmdCode", CmdCode);
                            intent.setClass(context, TypeSelectActivity.class);
                            startActivityForResult(intent, REQUESTTYPE);
                        }else{
                            intent.putExtra("TypeStr",selectAlarmWatchesModel.Type + "");
                            intent.putExtra("CmdCode", CmdCode);
                            intent.setClass(context, TypeSelectActivity.class);
                            startActivityForResult(intent, REQUESTTYPE);
                        }
                    }
                    break;

                case R.id.Delete_RelativeLayout:
                    // The entry is taken out before sending; in Edit mode selectAlarmWatchesModel
                    // is the list's own element, so remove finds that exact entry.
                    clickMark = "Delete";
                    alarmWatchesModelList.remove(selectAlarmWatchesModel);
                    setAlarmWatch();
                    break;
            }
        }
    };

    @Override
    protected String setToolbarTitle() {
        return getIntent().getStringExtra("CmdName");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Relabels the third menu item (index 2) as Save, which needs the menu to have at least
        // three items.
        MenuItem item = menu.getItem(2);
        item.setTitle(R.string.App_Save);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRight2ItemClick() {
        super.onRight2ItemClick();
        // "0302" and "0146" need non-empty Weeks and Name, and "9017" needs non-empty Weeks and a
        // Type other than 0; otherwise a toast asks for full input.
        if ((CmdCode.equals("0302") || CmdCode.equals("0146"))
                && (selectAlarmWatchesModel.Weeks.equals("") || selectAlarmWatchesModel.Name.equals(""))) {
            getvDelegate().toastShort(getString(R.string.App_InputFullInfo));
        } else if(CmdCode.equals("9017") && (selectAlarmWatchesModel.Weeks.equals("") || selectAlarmWatchesModel.Type == 0)){
            getvDelegate().toastShort(getString(R.string.App_InputFullInfo));
        } else {
            clickMark = "Save";
            // Edit replaces the element at SelectPosition; Add puts the new entry at the top,
            // which is position 0 that the failure branch removes.
            if (EditType.equals("Edit")) {
                alarmWatchesModelList.set(SelectPosition, selectAlarmWatchesModel);
            } else {
                alarmWatchesModelList.add(0, selectAlarmWatchesModel);
            }
            setAlarmWatch();
        }

    }
}
