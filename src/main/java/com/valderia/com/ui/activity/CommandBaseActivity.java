package com.valderia.com.ui.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valderia.com.R;
import com.valderia.com.utils.DeviceListUtil;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.util.Locale;

/**
 * What the plain command screens share: the common extras from HomeFragment, the tip line, the title
 * and the send path (DeviceListUtil.sendCommand).
 */
abstract class CommandBaseActivity extends XActivity {

    protected DeviceListUtil deviceListUtil;

    protected String CmdValue = "";
    protected String CmdName = "";
    protected String CmdCode = "";
    protected String Ctg = "";

    @Override
    protected void init() {
        deviceListUtil = new DeviceListUtil(context);
    }

    @Override
    protected void initView() {
        CmdValue = extra("CmdValue");
        CmdName = extra("CmdName");
        CmdCode = extra("CmdCode");
        Ctg = extra("Ctg");
        TextView tips = findViewById(R.id.Tips_TextView);
        if (tips != null && !Ctg.isEmpty()) {
            tips.setVisibility(View.VISIBLE);
            tips.setText(Ctg);
        }
    }

    protected String extra(String key) {
        String value = getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }

    /** The comma-separated field of CmdValue at index, or "" when it has fewer fields. */
    protected String field(int index) {
        String[] fields = CmdValue.split(",", -1);
        return index < fields.length ? fields[index] : "";
    }

    protected static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /** Sends the value; on success it becomes the screen's CmdValue. */
    protected void send(final String value) {
        deviceListUtil.sendCommand(CmdCode, value).setOnSendCommandListener(new DeviceListUtil.OnSendCommandListener() {
            @Override
            public void SendState(int state) {
                if (state == 0 || state == 1803) {
                    CmdValue = value;
                }
            }
        });
    }

    /** Lets the user pick a time for the row; it shows "HH:mm" (24 h), starting at the row's time. */
    protected void pickTime(final TextView row) {
        String[] hm = row.getText().toString().split(":");
        int h = hm.length == 2 ? Integer.parseInt(hm[0]) : 8;
        int m = hm.length == 2 ? Integer.parseInt(hm[1]) : 0;
        new TimePickerDialog(context, (view, hour, minute) ->
                row.setText(String.format(Locale.US, "%02d:%02d", hour, minute)), h, m, true).show();
    }

    protected void toastFullInfo() {
        getvDelegate().toastShort(getString(R.string.App_InputFullInfo));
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
    public void initData(Bundle savedInstanceState) {
    }
}
