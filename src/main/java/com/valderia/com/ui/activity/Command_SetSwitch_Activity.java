/*
 * Screen for on/off device commands that sends "1" or "0" from a switch through
 * DeviceListUtil.sendCommand. initView reads the command extras and adapts the layout per code:
 * 9203 shows an extra switch and sends a two-part value "main,extra", while 9730 is display-only,
 * hiding the switch and Setting button and showing an open or closed label. initData then sets the
 * switches from the current value, or, for some codes with no value, defaults the main switch to
 * on. onDestroy calls setShow(false) on the DeviceListUtil.
 */
package com.valderia.com.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.valderia.com.R;
import com.valderia.com.utils.DeviceListUtil;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

public class Command_SetSwitch_Activity extends XActivity {

    private DeviceListUtil deviceListUtil;

    private String CmdValue = "";//指令值
    private String CmdName = "";//指令名称
    private String CmdCode = "";//指令代码
    private String Ctg = "";//tips

    @BindView(R.id.Tips_TextView)
    TextView Tips_TextView;//tips

    @BindView(R.id.Switch_TextView)
    TextView Switch_TextView;//作用描述

    @BindView(R.id.Switch_Switch)
    SwitchCompat Switch_Switch;//开关

    @BindView(R.id.SwitchContent)
    TextView SwitchContent;//内容

    @BindView(R.id.radio_Relative)
    RelativeLayout radio_Relative;

    @BindView(R.id.centerNumber_Switch)
    SwitchCompat centerNumber_Switch;//设防的同时也自动关注监控中心电话开关

    @BindView(R.id.Setting_Button)
    Button Setting_Button;//设置

    private SharedPref globalVariablesp;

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

        // The text next to the switch is the command name itself.
        Switch_TextView.setText(CmdName);

        Ctg = getIntent().getStringExtra("Ctg");

        if (!Ctg.isEmpty()) {
            Tips_TextView.setVisibility(View.VISIBLE);
            Tips_TextView.setText(Ctg);
        }

        //如果是9203指令 显示radio布局
        if (CmdCode.equals("9203")) {

            // Only code 9203 reveals radio_Relative, and only that code reads centerNumber_Switch
            // when sending.
            radio_Relative.setVisibility(View.VISIBLE);
        }

        if (CmdCode.equals("9730")) {

            //仅显示内容
            Switch_Switch.setVisibility(View.GONE);

            //显示内容布局 隐藏按钮
            SwitchContent.setVisibility(View.VISIBLE);
            Setting_Button.setVisibility(View.GONE);

            //根据当前指令值 更新显示内容
            if (CmdValue.equals("1")) {
                // Only a value of exactly "1" reads as open; any other value, including empty,
                // shows closed.
                SwitchContent.setText(getString(R.string.TRCMD_Command_Open));
            } else {
                SwitchContent.setText(getString(R.string.TRCMD_Command_Close));
            }

        }

        Setting_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is rebuilt from the switch on each tap, replacing the one received in
                // the extras.
                if (Switch_Switch.isChecked()) {
                    CmdValue = "1";
                } else {
                    CmdValue = "0";

                }

                // 9203 多加一个是否指定监控中心接收报警

                if (CmdCode.equals("9203")) {

                    if(centerNumber_Switch.isChecked()){

                        // With the main switch on and the center switch off, code 9203 sends
                        // "1,0".
                        CmdValue = CmdValue + "," + "1";

                    }else{

                        CmdValue = CmdValue + "," + "0";

                    }

                }

                deviceListUtil.sendCommand(CmdCode, CmdValue);

            }
        });
    }

    @Override
    protected void initListener() {
        //定义打开开关监听
        Switch_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Checked changes trigger nothing here; both switches are read only when Setting is
            // tapped.
            @Override
            public void onCheckedChanged (CompoundButton buttonView, boolean isChecked){
            }
        });

        //定义打开开关监听
        centerNumber_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged (CompoundButton buttonView,boolean isChecked){
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        LogUtils.e("CmdValue=" + CmdValue);
        if (!CmdValue.equals("")) {
            try {

                if (CmdCode.equals("9203")) {
                    // For 9203 a value such as "1,0" turns the main switch on and the center
                    // switch off.
                    String[] str = CmdValue.split(",");

                    LogUtils.e("str[0]=" + str[0]);
                    if (str[0].equals("1")) {

                        Switch_Switch.setChecked(true);
                    } else {

                        Switch_Switch.setChecked(false);
                    }

                    // A 9203 value without a comma has no str[1]; the exception is caught after
                    // the main switch has already been set.
                    LogUtils.e("str[1]=" + str[1]);
                    if (str[1].equals("1")) {

                        centerNumber_Switch.setChecked(true);
                    } else {

                        centerNumber_Switch.setChecked(false);
                    }

                } else {
                    // Other codes treat only "1" as on.
                    if (CmdValue.equals("1")) {

                        Switch_Switch.setChecked(true);
                    } else {

                        Switch_Switch.setChecked(false);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //不同指令，没有接受到指令值，默认状态不同
            if (CmdCode.equals("0052") || CmdCode.equals("9500") || CmdCode.equals("0097")) {
                //默认打开
                Switch_Switch.setChecked(true);
            }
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
    protected void onDestroy() {

        // The helper is created in init, so the null check covers the case where init never ran;
        // setShow(false) runs before super.onDestroy.
        if (deviceListUtil != null) {
            deviceListUtil.setShow(false);
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_set_switch;
    }

}
