/*
 * Edits up to three family contacts, each a name and number, and sends them to the device as one
 * command. initView reads the command extras and the PhoneBookModel list, finds the six text
 * fields and their clear icons, and fills rows from the list through getData. One click listener
 * serves every clear icon and the setting button. The button checks that each row has both fields
 * or neither, writes the trimmed text back into the existing list entries, and sends the list as
 * JSON through DeviceListUtil.sendCommand under CmdCode. The list's length decides how many rows
 * are read and written.
 */
package com.valderia.com.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.valderia.com.R;
import com.valderia.com.model.PhoneBookModel;
import com.valderia.com.utils.DeviceListUtil;
import com.google.gson.Gson;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.util.ArrayList;
import java.util.List;

public class Command_FamilyNumber_Activity extends XActivity {
    private EditText Family1Name_EditText;
    private ImageView Family1Name_Clear;
    private EditText Family1No_EditText;
    private ImageView Family1No_Clear;

    private EditText Family2Name_EditText;
    private ImageView Family2Name_Clear;
    private EditText Family2No_EditText;
    private ImageView Family2No_Clear;

    private EditText Family3Name_EditText;
    private ImageView Family3Name_Clear;
    private EditText Family3No_EditText;
    private ImageView Family3No_Clear;

    private Button Setting_Button;

    private SharedPref globalVariablesp;
    private DeviceListUtil deviceListUtil;
    private String CmdValue = "";
    private String CmdName = "";
    private String CmdCode = "";

    /**
     * Taken from the intent; only indices 0 to 2 map to screen rows, and entries past the third
     * are sent unchanged.
     */
    List<PhoneBookModel> PhoneBookModelList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_familynumber;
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

        PhoneBookModelList = (List<PhoneBookModel>) getIntent().getSerializableExtra("PhoneBookList");

        Family1Name_EditText = (EditText) findViewById(R.id.Family1Name_EditText);
        Family1Name_Clear = (ImageView) findViewById(R.id.Family1Name_Clear);
        Family1No_EditText = (EditText) findViewById(R.id.Family1No_EditText);
        Family1No_Clear = (ImageView) findViewById(R.id.Family1No_Clear);
        Family2Name_EditText = (EditText) findViewById(R.id.Family2Name_EditText);
        Family2Name_Clear = (ImageView) findViewById(R.id.Family2Name_Clear);
        Family2No_EditText = (EditText) findViewById(R.id.Family2No_EditText);
        Family2No_Clear = (ImageView) findViewById(R.id.Family2No_Clear);
        Family3Name_EditText = (EditText) findViewById(R.id.Family3Name_EditText);
        Family3Name_Clear = (ImageView) findViewById(R.id.Family3Name_Clear);
        Family3No_EditText = (EditText) findViewById(R.id.Family3No_EditText);
        Family3No_Clear = (ImageView) findViewById(R.id.Family3No_Clear);
        Setting_Button = (Button) findViewById(R.id.Setting_Button);

        Family1Name_Clear.setOnClickListener(onClickListener);
        Family1No_Clear.setOnClickListener(onClickListener);
        Family2Name_Clear.setOnClickListener(onClickListener);
        Family2No_Clear.setOnClickListener(onClickListener);
        Family3Name_Clear.setOnClickListener(onClickListener);
        Family3No_Clear.setOnClickListener(onClickListener);
        Setting_Button.setOnClickListener(onClickListener);

        getData();
    }

    /**
     * Index 0, 1 and 2 fill rows one, two and three; with a two-entry list, row three keeps its
     * layout text.
     */
    public void getData() {
        for (int i = 0; i < PhoneBookModelList.size(); i++) {
            if (i == 0) {
                Family1Name_EditText.setText(PhoneBookModelList.get(i).Name);
                Family1No_EditText.setText(PhoneBookModelList.get(i).Number);
            } else if (i == 1) {
                Family2Name_EditText.setText(PhoneBookModelList.get(i).Name);
                Family2No_EditText.setText(PhoneBookModelList.get(i).Number);
            } else if (i == 2) {
                Family3Name_EditText.setText(PhoneBookModelList.get(i).Name);
                Family3No_EditText.setText(PhoneBookModelList.get(i).Number);
            }
        }
    }

    @Override
    protected String setToolbarTitle() {
        return getIntent().getStringExtra("CmdName");
    }

    /**
     * One listener for all seven controls, dispatching on the clicked view's id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.Family1Name_Clear:
                    Family1Name_EditText.setText("");
                    break;
                case R.id.Family1No_Clear:
                    Family1No_EditText.setText("");
                    break;
                case R.id.Family2Name_Clear:
                    Family2Name_EditText.setText("");
                    break;
                case R.id.Family2No_Clear:
                    Family2No_EditText.setText("");
                    break;
                case R.id.Family3Name_Clear:
                    Family3Name_EditText.setText("");
                    break;
                case R.id.Family3No_Clear:
                    Family3No_EditText.setText("");
                    break;
                // The checks use trimmed text, so spaces alone count as empty: name "Mom" with
                // number "  " fails, while both fields blank passes.
                case R.id.Setting_Button:
                    // Each entry needs both a name and a number, or neither
                    if (Family1Name_EditText.getText().toString().trim().equals("") && !Family1No_EditText.getText().toString().trim().equals("")
                            || !Family1Name_EditText.getText().toString().trim().equals("") && Family1No_EditText.getText().toString().trim().equals("")
                            || !Family2Name_EditText.getText().toString().trim().equals("") && Family2No_EditText.getText().toString().trim().equals("")
                            || Family2Name_EditText.getText().toString().trim().equals("") && !Family2No_EditText.getText().toString().trim().equals("")
                            || Family3Name_EditText.getText().toString().trim().equals("") && !Family3No_EditText.getText().toString().trim().equals("")
                            || !Family3Name_EditText.getText().toString().trim().equals("") && Family3No_EditText.getText().toString().trim().equals("")) {
                        // Returning here means nothing is written to the list or sent.
                        getvDelegate().toastShort(getString(R.string.App_InputFullInfo));
                        return;
                    }
                    // Updates the existing model objects in place; text typed in row three is
                    // dropped when the list holds only two entries.
                    for (int i = 0; i < PhoneBookModelList.size(); i++) {
                        if (i == 0) {
                            PhoneBookModelList.get(0).Name = Family1Name_EditText.getText().toString().trim();
                            PhoneBookModelList.get(0).Number = Family1No_EditText.getText().toString().trim();
                        } else if (i == 1) {
                            PhoneBookModelList.get(1).Name = Family2Name_EditText.getText().toString().trim();
                            PhoneBookModelList.get(1).Number = Family2No_EditText.getText().toString().trim();
                        } else if (i == 2) {
                            PhoneBookModelList.get(2).Name = Family3Name_EditText.getText().toString().trim();
                            PhoneBookModelList.get(2).Number = Family3No_EditText.getText().toString().trim();
                        }
                    }

                    // The whole list is serialized, including any entries beyond the third.
                    deviceListUtil.sendCommand(CmdCode, new Gson().toJson(PhoneBookModelList));
                    break;
            }
        }
    };
}
