/*
 * Edits up to three SOS numbers and sends them to the device. The SOSModel list comes from the
 * "SOSModelList" extra, and getData copies the Number of the first three entries into the three
 * fields. Clear icons empty a field. The settings button writes the trimmed field texts back into
 * the same entries and sends the whole list as JSON with sendCommand under CmdCode. One click
 * listener serves all four controls and tells them apart by view id.
 */
package com.valderia.com.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.valderia.com.R;
import com.valderia.com.model.SOSModel;
import com.valderia.com.net.GsonProvider;
import com.valderia.com.utils.DeviceListUtil;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.util.ArrayList;
import java.util.List;

public class Command_SOSNumber_Activity extends XActivity {
    private EditText NO1_EditText, NO2_EditText, NO3_EditText;
    private ImageView NO1_Clear, NO2_Clear, NO3_Clear;
    private Button Setting_Button;
    private String CmdValue = "";
    private String CmdName = "";
    private String CmdCode = "";
    private String Ctg = "";
    private TextView Tips_TextView;
    /**
     * Entries after index 2 are neither shown nor changed, but they are still part of the JSON
     * that is sent.
     */
    List<SOSModel> SOSModelList = new ArrayList<SOSModel>();
    private SharedPref globalVariablesp;
    private DeviceListUtil deviceListUtil;

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_sos_number;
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
        SOSModelList = (List<SOSModel>) getIntent().getSerializableExtra("SOSModelList");

        NO1_EditText = (EditText) findViewById(R.id.NO1_EditText);
        NO2_EditText = (EditText) findViewById(R.id.NO2_EditText);
        NO3_EditText = (EditText) findViewById(R.id.NO3_EditText);
        NO1_Clear = (ImageView) findViewById(R.id.NO1_Clear);
        NO2_Clear = (ImageView) findViewById(R.id.NO2_Clear);
        NO3_Clear = (ImageView) findViewById(R.id.NO3_Clear);
        Setting_Button = (Button) findViewById(R.id.Setting_Button);

        Tips_TextView = (TextView) findViewById(R.id.Tips_TextView);
        Ctg = getIntent().getStringExtra("Ctg");
        // A non-empty Ctg is shown as the tip text; otherwise the tip view keeps its visibility
        // from the layout.
        if (!Ctg.isEmpty()) {
            Tips_TextView.setVisibility(View.VISIBLE);
            Tips_TextView.setText(Ctg);
        }

        NO1_Clear.setOnClickListener(onClickListener);
        NO2_Clear.setOnClickListener(onClickListener);
        NO3_Clear.setOnClickListener(onClickListener);
        Setting_Button.setOnClickListener(onClickListener);

        // Runs after the fields are looked up, because getData writes into them.
        getData();
    }

    @Override
    protected String setToolbarTitle() {
        return getIntent().getStringExtra("CmdName");
    }

    public void getData() {
        LogUtils.i("SOSModelList.size()=" + SOSModelList.size());
        // With fewer than three entries, the remaining fields stay empty; e.g. a list of two fills
        // NO1 and NO2 only.
        for (int i = 0; i < SOSModelList.size(); i++) {
            if (i == 0) NO1_EditText.setText(SOSModelList.get(i).Number);
            else if (i == 1) NO2_EditText.setText(SOSModelList.get(i).Number);
            else if (i == 2) NO3_EditText.setText(SOSModelList.get(i).Number);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.NO1_Clear:
                    NO1_EditText.setText("");
                    break;
                case R.id.NO2_Clear:
                    NO2_EditText.setText("");
                    break;
                case R.id.NO3_Clear:
                    NO3_EditText.setText("");
                    break;
                case R.id.Setting_Button:
                    // Only entries that exist are updated, so text typed into a field with no
                    // entry behind it (the third field for a two-entry list) is not sent; a
                    // cleared field sends an empty number.
                    for (int i = 0; i < SOSModelList.size(); i++) {
                        if (i == 0)
                            SOSModelList.get(0).Number = NO1_EditText.getText().toString().trim();
                        else if (i == 1)
                            SOSModelList.get(1).Number = NO2_EditText.getText().toString().trim();
                        else if (i == 2)
                            SOSModelList.get(2).Number = NO3_EditText.getText().toString().trim();
                    }

                    // The list is serialized with the Gson from GsonProvider's shared instance.
                    deviceListUtil.sendCommand(CmdCode, GsonProvider.getInstance().getGson().toJson(SOSModelList));

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public Object newP() {
        return null;
    }
}
