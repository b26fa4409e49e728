/*
 * Lets the user pick a reward count from 1 to 99 in a wheel picker and sends it to the device with
 * sendCommand under CmdCode. The current value arrives as the "CmdValue" extra. Index holds the
 * zero-based picker position and CmdValue the one-based text that is shown and sent; the picker
 * callback updates both together.
 */
package com.valderia.com.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valderia.com.R;
import com.valderia.com.utils.DeviceListUtil;
import com.valderia.com.view.MyPickerView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.util.ArrayList;

public class Command_RewardSafflower_Activity extends XActivity {
    /**
     * Replaced in init by the intent extra; this default only stands until then.
     */
    private String CmdValue = "1";
    private String CmdName = "";
    private String CmdCode = "";
    private RelativeLayout Reward_RelativeLayout;
    private TextView Reward_TextView;
    private Button Setting_Button;

    private MyPickerView singlePicker;
    private ArrayList<String> fflowerItems = new ArrayList<String>();
    private int Index = 0;
    private SharedPref globalVariablesp;
    private DeviceListUtil deviceListUtil;

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_reward_safflower;
    }

    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {

        globalVariablesp = SharedPref.getInstance(context);
        deviceListUtil = new DeviceListUtil(context);

        CmdValue = getIntent().getStringExtra("CmdValue");
        CmdName = getIntent().getStringExtra("CmdName");
        CmdCode = getIntent().getStringExtra("CmdCode");
        // An empty value leaves Index at 0, so "1" is preselected; "5" gives Index 4.
        if (!CmdValue.equals("")) {
            Index = Integer.valueOf(CmdValue) - 1;
        }
        // Items "1" to "99", so picker position p shows p + 1.
        for (int index = 1; index < 100; index++) {
            fflowerItems.add(String.valueOf(index));
        }
    }

    @Override
    protected String setToolbarTitle() {
        return getIntent().getStringExtra("CmdName");
    }

    @Override
    public void initView() {
        Reward_RelativeLayout = (RelativeLayout) findViewById(R.id.Reward_RelativeLayout);
        Reward_TextView = (TextView) findViewById(R.id.Reward_TextView);
        Reward_TextView.setText(CmdValue);
        Reward_RelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new picker is built on each click and preselected at Index, so it opens at the
                // last chosen value.
                singlePicker = new MyPickerView(context);
                singlePicker.setTitle("");
                singlePicker.setPicker(fflowerItems);
                singlePicker.setCyclic(false);
                singlePicker.setSelectOptions(Index);
                singlePicker.setOnoptionsSelectListener(new MyPickerView.OnOptionsSelectListener() {
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        Index = options1;
                        Reward_TextView.setText(options1 + 1 + "");
                        CmdValue = (options1 + 1) + "";
                    }
                });
                singlePicker.show();

            }
        });

        Setting_Button = (Button) findViewById(R.id.Setting_Button);
        Setting_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever CmdValue holds; if nothing was picked, that is the value received
                // in the intent.
                deviceListUtil.sendCommand(CmdCode, CmdValue);
            }
        });
    }


    @Override
    public Object newP() {
        return null;
    }
}
