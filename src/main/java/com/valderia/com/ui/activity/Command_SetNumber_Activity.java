/*
 * Screen that collects one text value for a device command and sends it. The command code, name,
 * current value and an optional tip arrive as Intent extras read in initView. getData prefills the
 * edit box, and the Setting button passes the trimmed text with the command code to
 * DeviceListUtil.sendCommand. For code 0072 with no current value, the box falls back to the
 * stored LoginName preference.
 */
package com.valderia.com.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valderia.com.R;
import com.valderia.com.utils.DeviceListUtil;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

public class Command_SetNumber_Activity extends XActivity {

    private DeviceListUtil deviceListUtil;

    private String CmdValue = "";//指令值
    private String CmdName = "";//指令名称
    private String CmdCode = "";//指令代码
    private String Ctg = "";//tips

    private TextView Tips_TextView;

    private EditText Interval_EditText;//编辑框
    private ImageView Interval_Clear;//清空输入框

    private Button Setting_Button;

    private SharedPref globalVariablesp;

    @Override
    protected void init() {
        // globalVariablesp is read in getData for the LoginName fallback of code 0072.
        globalVariablesp = SharedPref.getInstance(context);
        deviceListUtil = new DeviceListUtil(context);
    }

    @Override
    protected void initView() {
        CmdValue = getIntent().getStringExtra("CmdValue");
        CmdName = getIntent().getStringExtra("CmdName");
        CmdCode = getIntent().getStringExtra("CmdCode");
        Interval_EditText = (EditText) findViewById(R.id.Interval_EditText);
        Tips_TextView = (TextView) findViewById(R.id.Tips_TextView);

        Ctg = getIntent().getStringExtra("Ctg");

        // The tip view is made visible only when a non-empty Ctg extra is given; otherwise it
        // keeps the visibility set in the layout.
        if (!Ctg.isEmpty()) {
            Tips_TextView.setVisibility(View.VISIBLE);
            Tips_TextView.setText(Ctg);
        }

        Interval_Clear = (ImageView) findViewById(R.id.Interval_Clear);
        Interval_Clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear icon only empties the box; nothing is sent until Setting is tapped.
                Interval_EditText.setText("");
            }
        });

        Setting_Button = (Button) findViewById(R.id.Setting_Button);
        Setting_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty: "   " trims to "", so a toast is shown
                // and no command is sent.
                if (Interval_EditText.getText().toString().trim().equals("")) {
                    getvDelegate().toastShort(getString(R.string.TRCMD_Command_0072PhoneIsEmty));
                } else {
                    // The text is trimmed again here, so " 123 " is sent as "123".
                    deviceListUtil.sendCommand(CmdCode, Interval_EditText.getText().toString().trim());
                }
            }
        });

        // getData runs after the views are looked up, because it writes into Interval_EditText.
        getData();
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
        return R.layout.activity_command_set_number;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    public void getData() {

        // Code 0072 prefills from the current value, or from the saved LoginName when the value is
        // empty; any other code leaves the box empty when no value was passed.
        if (CmdCode.equals("0072")) {
            if (!CmdValue.equals("")) {
                try {
                    Interval_EditText.setText(CmdValue.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                // The second argument is the default, so an unsaved LoginName leaves the box
                // empty.
                Interval_EditText.setText(globalVariablesp.getString("LoginName", ""));
            }
        } else {
            if (!CmdValue.equals("")) {
                try {
                    Interval_EditText.setText(CmdValue.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
