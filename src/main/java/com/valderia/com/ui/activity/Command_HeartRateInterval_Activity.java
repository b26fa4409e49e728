/*
 * Edits a heart-rate measurement interval and an on/off flag, both held in the first element of a
 * list passed in through the intent, and sends that list to the device. initView reads the extras,
 * shows the Ctg text as a tip, and attaches the clear, switch and setting listeners before getData
 * copies element 0 into the fields. The switch writes its state into element 0 at once, while the
 * interval is stored only when the setting button accepts it. Ctg doubles as the failure message
 * shown by ProgressView.
 */
package com.valderia.com.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.valderia.com.R;
import com.valderia.com.model.HeartRateIntervalModel;
import com.valderia.com.net.GsonProvider;
import com.valderia.com.utils.DeviceListUtil;
import com.valderia.com.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.util.ArrayList;
import java.util.List;

public class Command_HeartRateInterval_Activity extends XActivity {
    private TextView Tips_TextView;
    private EditText Interval_EditText;
    private ImageView Interval_Clear;
    private Switch Switch_Switch;
    private Button Setting_Button;
    private ProgressView progressView;

    private SharedPref globalVariablesp;
    private DeviceListUtil deviceListUtil;

    private String CmdValue = "";
    private String CmdName = "";
    private String CmdCode = "";
    private String Ctg = "";

    /**
     * Only element 0 of this list is ever read or written.
     */
    private List<HeartRateIntervalModel> heartRateIntervalModelList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_heartrate_interval;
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
        progressView = new ProgressView(context);
    }

    @Override
    protected void initView() {
        CmdValue = getIntent().getStringExtra("CmdValue");
        CmdName = getIntent().getStringExtra("CmdName");
        CmdCode = getIntent().getStringExtra("CmdCode");
        heartRateIntervalModelList = (List<HeartRateIntervalModel>) getIntent().getSerializableExtra("HeartRateIntervalList");

        Interval_EditText = (EditText) findViewById(R.id.Interval_EditText);
        Tips_TextView = (TextView) findViewById(R.id.Tips_TextView);

        Ctg = getIntent().getStringExtra("Ctg");
        // When Ctg is empty the tip view keeps whatever visibility the layout gives it.
        if (!Ctg.isEmpty()) {
            Tips_TextView.setVisibility(View.VISIBLE);
            Tips_TextView.setText(Ctg);
        }

        Interval_Clear = (ImageView) findViewById(R.id.Interval_Clear);
        Interval_Clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Interval_EditText.setText("");
            }
        });

        Switch_Switch = (Switch) findViewById(R.id.Switch_Switch);
        // Toggling only updates the model; nothing reaches the device until the setting button is
        // tapped.
        Switch_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    heartRateIntervalModelList.get(0).Switch = 1;
                } else {
                    heartRateIntervalModelList.get(0).Switch = 0;
                }
            }
        });

        Setting_Button = (Button) findViewById(R.id.Setting_Button);
        Setting_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts 300 to 65535 inclusive, so 299 fails and 300 passes; the empty check
                // comes first so an empty field is never parsed.
                if (Interval_EditText.getText().toString().equals("") ||
                        Integer.valueOf(Interval_EditText.getText().toString()) < 300 ||
                        Integer.valueOf(Interval_EditText.getText().toString()) > 65535) {
                    progressView.failed(Ctg);
                } else {
                    heartRateIntervalModelList.get(0).TimeInterval = Integer.parseInt(Interval_EditText.getText().toString());
                    // Element 0's Switch value, already set by the switch listener, goes out
                    // together with the new interval.
                    deviceListUtil.sendCommand(CmdCode, GsonProvider.getInstance().getGson().toJson(heartRateIntervalModelList));
                }
            }
        });

        getData();
    }

    /**
     * Any Switch value other than 1 shows as off; an exception here, such as an empty list, is
     * printed and the fields keep their layout values.
     */
    public void getData() {
        try {
            Interval_EditText.setText(heartRateIntervalModelList.get(0).TimeInterval + "");
            if (heartRateIntervalModelList.get(0).Switch == 1) {
                Switch_Switch.setChecked(true);
            } else {
                Switch_Switch.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String setToolbarTitle() {
        return getIntent().getStringExtra("CmdName");
    }
}
