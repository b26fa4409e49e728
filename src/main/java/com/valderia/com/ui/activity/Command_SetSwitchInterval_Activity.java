/*
 * Screen for a command whose value pairs an interval in minutes with an on/off flag, encoded as
 * "interval,flag". initView shows the optional tip. initData parses the current value to prefill
 * the interval label, the picker index and the switch. Tapping the interval row opens a
 * MyPickerView over the fixed choices 15 and 30, and its selection updates interVal and
 * selectIndex, which the next opening reuses. The Setting button requires an interval, then builds
 * the value from interVal and the switch and passes it with the command code to
 * DeviceListUtil.sendCommand.
 */
package com.valderia.com.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valderia.com.R;
import com.valderia.com.utils.DeviceListUtil;
import com.valderia.com.view.MyPickerView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.util.ArrayList;

public class Command_SetSwitchInterval_Activity extends XActivity {

    private DeviceListUtil deviceListUtil;

    private String CmdValue = "";//指令值
    private String CmdName = "";//指令名称
    private String CmdCode = "";//指令代码
    private String Ctg = "";//tips

    @BindView(R.id.Tips_TextView)
    TextView Tips_TextView;//tips

    @BindView(R.id.Switch_TextView)
    TextView Switch_TextView;//开关作用描述

    @BindView(R.id.Switch_Switch)
    SwitchCompat Switch_Switch;//开关

    @BindView(R.id.Interval_TextView)
    TextView Interval_TextView;//时间间隔

    @BindView(R.id.Interval_Relative)
    RelativeLayout Interval_Relative;//时间间隔选择布局

    @BindView(R.id.Setting_Button)
    Button Setting_Button;//设置

    //时间间隔选择器
    private MyPickerView singlePicker;

    private SharedPref globalVariablesp;

    //时间间隔数值
    private String interVal = "";

    //选择时间索引
    private int selectIndex = 0;

    //选择数据源
    private final ArrayList<String> selectList = new ArrayList<>();

    @Override
    protected void init() {
        globalVariablesp = SharedPref.getInstance(context);
        deviceListUtil = new DeviceListUtil(context);

        // The picker shows these strings in order, so index 0 is 15 and index 1 is 30; initData
        // maps a parsed value back to these indexes.
        selectList.add("15");
        selectList.add("30");
    }

    @Override
    protected void initView() {
        CmdValue = getIntent().getStringExtra("CmdValue");
        CmdName = getIntent().getStringExtra("CmdName");
        CmdCode = getIntent().getStringExtra("CmdCode");

        Ctg = getIntent().getStringExtra("Ctg");

        if (!Ctg.isEmpty()) {
            Tips_TextView.setVisibility(View.VISIBLE);
            Tips_TextView.setText(Ctg);
        }

    }

    @Override
    protected void initListener() {
        Interval_Relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on each tap, preselected with selectIndex so the last
                // choice, or the one parsed in initData, is shown.
                singlePicker = new MyPickerView<>(context);
                singlePicker.setTitle(getString(R.string.TRCMD_Command_Interval) + "(" + getString(R.string.App_Mintue) + ")");
                singlePicker.setPicker(selectList);
                singlePicker.setCyclic(false);
                //设置下次选中项
                singlePicker.setSelectOptions(selectIndex);
                singlePicker.setOnoptionsSelectListener(new MyPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        //返回的分别是三个级别的选中位置
                        selectIndex = options1;
                        // Only the first level is used; options1 = 1 gives interVal "30" and a
                        // label of "30" followed by the minute string.
                        interVal = selectList.get(selectIndex);

                        Interval_TextView.setText(interVal + getString(R.string.App_Mintue));
                    }
                });
                singlePicker.show();
            }
        });

        Setting_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // interVal stays empty until the picker is used or initData finds a non-empty
                // first part, so the user must choose before anything is sent.
                if (interVal.isEmpty()) {
                    ToastUtils.showLong(getString(R.string.App_InputFullInfo));
                } else {
                    if (Switch_Switch.isChecked()) {
                        // An interval of 15 with the switch on gives "15,1"; with it off, "15,0".
                        CmdValue = interVal + "," + "1";
                    } else {
                        CmdValue = interVal + "," + "0";
                    }
                    // CmdValue is overwritten on each tap, so every send is rebuilt from the
                    // current picker and switch state.
                    deviceListUtil.sendCommand(CmdCode, CmdValue);
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        LogUtils.e("CmdValue=" + CmdValue);
        if (!CmdValue.equals("")) {
            try {

                // For "30,1", str[0] is "30" and str[1] is "1".
                String[] str = CmdValue.split(",");

                LogUtils.e("str[0]=" + str[0]);

                if (!str[0].isEmpty()) {
                    interVal = str[0];
                    Interval_TextView.setText(interVal + getString(R.string.App_Mintue));
                } else {
                    Interval_TextView.setText(getString(R.string.App_PleaseChoose));
                }
                // A value other than 15 or 30 still appears in the label but leaves selectIndex at
                // 0, so the picker opens on 15.
                if (interVal.equals("15")) {
                    selectIndex = 0;

                } else if (interVal.equals("30")) {
                    selectIndex = 1;

                }

                // A value with no comma, such as "15", has no str[1]; the exception is caught
                // after the interval is shown, and the switch keeps its layout state.
                LogUtils.e("str[1]=" + str[1]);
                if (str[1].equals("1")) {

                    Switch_Switch.setChecked(true);
                } else {

                    Switch_Switch.setChecked(false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no current value the label prompts for a choice and interVal stays empty, so
            // Setting shows a toast instead of sending.
            Interval_TextView.setText(getString(R.string.App_PleaseChoose));
        }
    }


    @Override
    protected String setToolbarTitle() {
        return getIntent().getStringExtra("CmdName");
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_set_switch_interval;
    }

}
