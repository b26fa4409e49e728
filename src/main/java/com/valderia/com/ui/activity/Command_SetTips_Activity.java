/*
 * Confirmation screen that sends a fixed command with no user input; the value is the CmdValue
 * extra as received. The tip extra is shown when present. For code 9102 the Setting button instead
 * passes the stored Sim number and the SMSContent extra to ToolsClass.sendSmsWithBody. Every other
 * code goes through DeviceListUtil.sendCommand.
 */
package com.valderia.com.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valderia.com.R;
import com.valderia.com.utils.DeviceListUtil;
import com.valderia.com.utils.ToolsClass;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

public class Command_SetTips_Activity extends XActivity {

    private DeviceListUtil deviceListUtil;


    private String CmdValue = "";//指令值
    private String CmdName = "";//指令名称
    private String CmdCode = "";//指令代码
    private String Ctg = "";//tips
    private String SMSContent = "";

    private TextView Tips_TextView;

    private Button Setting_Button;//设置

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
        Ctg = getIntent().getStringExtra("Ctg");
        // SMSContent is used only for code 9102.
        SMSContent = getIntent().getStringExtra("SMSContent");

        Tips_TextView = (TextView) findViewById(R.id.Tips_TextView);

        // The tip view is made visible only when a non-empty Ctg extra is given.
        if (!Ctg.isEmpty()) {
            Tips_TextView.setVisibility(View.VISIBLE);
            Tips_TextView.setText(Ctg);
        }

        Setting_Button = (Button) findViewById(R.id.Setting_Button);

        Setting_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Code 9102 bypasses DeviceListUtil; the Sim preference defaults to empty when it
                // was never stored.
                if (CmdCode.equals("9102")) {

                    ToolsClass toolsClass = new ToolsClass();
                    toolsClass.sendSmsWithBody(context, globalVariablesp.getString("Sim", ""), SMSContent);

                } else {

                 // CmdValue is sent unchanged, exactly as received in the extras.
                 deviceListUtil.sendCommand(CmdCode, CmdValue);

                }


            }
        });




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
        return R.layout.activity_command_set_tips;
    }

    @Override
    public void initData(Bundle savedInstanceState) {


    }


}
