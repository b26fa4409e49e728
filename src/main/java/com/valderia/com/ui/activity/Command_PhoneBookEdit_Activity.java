/*
 * Edits a single entry of a device phone book that arrives through the Intent as a list, then
 * pushes the whole updated list to the device as a command. initView reads the extras and shows or
 * hides rows based on CmdCode and EditType. Saving or deleting first changes phoneBookModelList in
 * place, then calls setAlarmWatch. When the stored IllegalSim flag is set, setAlarmWatch first
 * sends a signed remote request (add, delete or edit) and only sends the device command if that
 * request succeeds. Otherwise it sends the command directly, and success returns the list as JSON
 * to the caller. A failure puts back the list change that was made in place, using SelectPosition,
 * selectPhoneBookModel and clickMark, which the flows share.
 */
package com.valderia.com.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.valderia.com.R;
import com.valderia.com.model.HUAHAIREQUESTModel;
import com.valderia.com.model.PhoneBookModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.valderia.com.utils.DeviceListUtil;
import com.valderia.com.utils.InputFilterUtils;
import com.valderia.com.utils.PhoneNumberPicker;
import com.valderia.com.utils.SignUtil;
import com.valderia.com.view.ProgressView;
import com.google.gson.Gson;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class Command_PhoneBookEdit_Activity extends XActivity {

    private SharedPref globalVariablesp;
    private DeviceListUtil deviceListUtil;
    private ProgressView progressView;
    private String EditType = "";       //添加或编辑
    private String CmdValue = "";       //电话簿JSON
    private String CmdName = "";        //电话簿名称
    private String CmdCode = "";        //电话簿编码
    private String Ctg = "";            //按键号码类别
    /**
     * Replaced in initView by the list from the Intent. Save and delete change it before any
     * request goes out, and failure handlers undo that change.
     */
    private List<PhoneBookModel> phoneBookModelList = new ArrayList<>();
    /**
     * Defaults to -1 when the extra is missing. In Edit it indexes the entry being edited, and it
     * is also where a deleted entry is put back after a failed send.
     */
    private int SelectPosition;    //选择的位置,或者添加的位置

    private LinearLayout Name_LinearLayout;
    private EditText Name_EditText;
    private ImageView Name_Clear;
    private TextView Number_TextView;
    private EditText Number_EditText;
    private ImageView Number_Clear;
    private RelativeLayout Delete_RelativeLayout;
    private LinearLayout ShortNumber_LinearLayout;
    private EditText ShortNumber_EditText;
    private ImageView ShortNumber_Clear;
    private RelativeLayout SOS_RelativeLayout;
    private TextView Switch_TextView;
    private Switch Switch_Switch;
    private ImageView PhoneBook_Select;
    private TextView Tips_TextView;

    /**
     * In Edit this is the same object as the list element at SelectPosition, so writes to it (such
     * as SosFlag) change the list directly. In Add it is a fresh model.
     */
    private PhoneBookModel selectPhoneBookModel = new PhoneBookModel();
    /**
     * Set to "Save" or "Delete". It picks the delete request over the edit request and tells the
     * failure handlers whether a removed entry must be put back.
     */
    private String clickMark = "";

    /**
     * Kept in a field so the value that was signed is the same one put on the request model.
     */
    private String timestamp = "";
    // 签名
    private String signature = "";
    /**
     * Sent only by the add request, together with operType.
     */
    private String type = "4";
    //必填，IMEI或IMSI
    private String msisdn = "";
    //operType 固定传add
    private String operType = "add";

    /**
     * Read from SharedPref in init. When true, every save or delete goes through a remote
     * whitelist request before the device command.
     */
    private boolean IllegalSim = false;

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_phonebook_edit;
    }

    @Override
    protected void init() {
        progressView = new ProgressView(this.context);

        globalVariablesp = SharedPref.getInstance(this.context);
        deviceListUtil = new DeviceListUtil(this.context);

        IllegalSim = globalVariablesp.getBoolean("IllegalSim", false);
        // Empty when the "IMSI" key is missing. The value is sent as msisdn in the add request and
        // as iccid in the delete and edit requests.
        msisdn = globalVariablesp.getString("IMSI","");

    }

    @Override
    protected void initView() {
        CmdValue = getIntent().getStringExtra("CmdValue");
        CmdName = getIntent().getStringExtra("CmdName");
        CmdCode = getIntent().getStringExtra("CmdCode");
        // Compared against "Edit" and "Add" throughout, so it decides the lookup, the delete row,
        // the duplicate check and the undo logic.
        EditType = getIntent().getStringExtra("EditType");
        SelectPosition = getIntent().getIntExtra("SelectPosition", -1);
        phoneBookModelList = (List<PhoneBookModel>) getIntent().getSerializableExtra("PhoneBookList");
        if (EditType.equals("Edit")) {
            // Takes the element by reference rather than copying it, which is why the Edit save
            // flow needs no separate undo for field changes.
            selectPhoneBookModel = phoneBookModelList.get(SelectPosition);
        }
        Name_LinearLayout = findViewById(R.id.Name_LinearLayout);
        Name_EditText = findViewById(R.id.Name_EditText);
        InputFilterUtils.setEditTextInhibitInputSpaChat(Name_EditText,18);
        Name_Clear = findViewById(R.id.Name_Clear);
        Number_TextView = findViewById(R.id.Number_TextView);
        // CmdCode "0081" hides the name row and relabels the number, and the save check then
        // requires only a number.
        if(CmdCode.equals("0081")){
            Name_LinearLayout.setVisibility(View.GONE);
            Number_TextView.setText(getString(R.string.TRCMD_Command_WhiteListNumber));
        }

        Number_EditText = findViewById(R.id.Number_EditText);
        // Caps the typed number at 19 characters. The short-number field below uses the same cap.
        Number_EditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
        Number_Clear = findViewById(R.id.Number_Clear);
        Delete_RelativeLayout = findViewById(R.id.Delete_RelativeLayout);
        if(EditType.equals("Edit")){
                Delete_RelativeLayout.setVisibility(View.VISIBLE);
        }

        ShortNumber_LinearLayout = findViewById(R.id.ShortNumber_LinearLayout);
        ShortNumber_EditText = findViewById(R.id.ShortNumber_EditText);
        ShortNumber_EditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
        ShortNumber_Clear = findViewById(R.id.ShortNumber_Clear);

        Tips_TextView = findViewById(R.id.Tips_TextView);
        // "0304" shows the short-number row. For any other code the Ctg extra is read here and, if
        // non-empty, shown as a tip.
        if (CmdCode.equals("0304")) {
            ShortNumber_LinearLayout.setVisibility(View.VISIBLE);
        } else {
            Ctg = getIntent().getStringExtra("Ctg");
            if (!Ctg.isEmpty()) {
                Tips_TextView.setVisibility(View.VISIBLE);
                Tips_TextView.setText(Ctg);
            }
        }

        SOS_RelativeLayout = findViewById(R.id.SOS_RelativeLayout);
        Switch_TextView = findViewById(R.id.Switch_TextView);
        Switch_Switch = findViewById(R.id.Switch_Switch);
        // The SOS switch row is shown only for "0142" and "9016", but the switch writes SosFlag
        // whatever the code.
        if (CmdCode.equals("0142") || CmdCode.equals("9016")) {
            SOS_RelativeLayout.setVisibility(View.VISIBLE);
        }

        Switch_Switch = findViewById(R.id.Switch_Switch);
        // Registered before setView runs, so setView's setChecked call fires this and writes the
        // same SosFlag value back into the working entry.
        Switch_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectPhoneBookModel.SosFlag = 1;
                } else {
                    selectPhoneBookModel.SosFlag = 0;
                }
            }
        });

        PhoneBook_Select = findViewById(R.id.PhoneBook_Select);

        PhoneBook_Select.setOnClickListener(view -> {
            // launch returns false when no picker can be started, and the user is then only told
            // so by a toast. The result comes back in onActivityResult under REQUEST_PICK_CONTACT.
            boolean sent = PhoneNumberPicker.launch(this, REQUEST_PICK_CONTACT);
            if (!sent) {
                getvDelegate().toastShort(getString(R.string.contact_picker_unavailable));
            }
        });
        Name_Clear.setOnClickListener(onClickListener);
        Number_Clear.setOnClickListener(onClickListener);
        ShortNumber_Clear.setOnClickListener(onClickListener);
        Delete_RelativeLayout.setOnClickListener(onClickListener);
        setView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Fills the fields from the working entry. The switch is synced only when CmdValue is
     * non-empty, so the SOS state is applied only when an existing phone book JSON was passed in.
     */
    public void setView() {
        Name_EditText.setText(selectPhoneBookModel.Name);
        Number_EditText.setText(selectPhoneBookModel.Number);
        ShortNumber_EditText.setText(selectPhoneBookModel.ShortNumber);
        if (!CmdValue.equals("")) {
            try {
                if (selectPhoneBookModel.SosFlag == 1) {
                    Switch_Switch.setChecked(true);
                } else {
                    Switch_Switch.setChecked(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *
     * 发送指令前处理
     */
    public void setAlarmWatch(){

        // Picks between the remote whitelist path and the direct device command, based on the flag
        // read in init.
        if ( IllegalSim) {

            sycnHuaHaiPhone();

        }else {
            sendCommand();
        }

    }

    public void sendCommand() {
        // The payload is the whole list serialized by Gson, not only the changed entry. State 0 or
        // 1803 counts as success.
        deviceListUtil.sendCommand(CmdCode, new Gson().toJson(phoneBookModelList)).setOnSendCommandListener(new DeviceListUtil.OnSendCommandListener() {
            @Override
            public void SendState(int state) {
                // In IllegalSim mode this listener does nothing. The remote callbacks then finish
                // the activity after their success animation, without setting a result.
                if( !IllegalSim ) {
                    if (state == 0 || state == 1803) {
                        Intent intent = new Intent();
                        // Passes the updated list back to the caller as JSON under "CmdValue".
                        intent.putExtra("CmdValue", new Gson().toJson(phoneBookModelList));
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        //发送指令失败，数据还原
                        if (EditType.equals("Add")) {
                            phoneBookModelList.remove(SelectPosition);
                        } else {
                            if (clickMark.equals("Delete")) {
                                // An empty list gets the entry appended. Otherwise it goes back to
                                // its old index, e.g. [A,B,C] with B deleted at 1 gives [A,C], and
                                // add(1,B) makes [A,B,C] again.
                                if (phoneBookModelList.size() == 0) {
                                    phoneBookModelList.add(selectPhoneBookModel);
                                } else {
                                    phoneBookModelList.add(SelectPosition, selectPhoneBookModel);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Undo used by the remote callbacks. Add removes index 0, matching the front insertion made on
     * save, and Delete restores the entry the same way as in sendCommand.
     */
    private void restorePhoneBookList() {
        if (EditType.equals("Add")) {
            phoneBookModelList.remove(0);
        } else if (clickMark.equals("Delete")) {
            if (phoneBookModelList.size() == 0) {
                phoneBookModelList.add(selectPhoneBookModel);
            } else {
                phoneBookModelList.add(SelectPosition, selectPhoneBookModel);
            }
        }
    }

    public void sycnHuaHaiPhone(){
        // Shown before dispatching, and closed by the success or failure call in whichever request
        // callback runs.
        progressView.show();
        if(EditType.equals("Add")){
            AddHuaHaiPhone();

        }else if(EditType.equals("Edit")){
           if(clickMark.equals("Delete")){
               DeleteHuaHaiPhone();
            }else {
               EditHuaHaiPhone();
            }
        }

    }

    /**
     * 华海接口 添加家庭电话
     */
    public void AddHuaHaiPhone() {
        long timeStamp = System.currentTimeMillis();
        // Format is "yyyy-MM-dd HH:mm:ss" in the device's default time zone. The same string is
        // both signed and sent.
        timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(timeStamp);

        // 请求参数
        Map<String, String> paramMap = new HashMap<>();
        // The map holds the fields covered by the signature. The request model below must carry
        // the same values, or the server's signature check would not match.
        paramMap.put("appId","YOUR_APP_ID");
        paramMap.put("timestamp", timestamp);
        paramMap.put("nonceStr","123456");
        paramMap.put("type",type);
        paramMap.put("msisdn",msisdn);
        paramMap.put("operType",operType);
        paramMap.put("nick",selectPhoneBookModel.Name);
        paramMap.put("phone",selectPhoneBookModel.Number);

        // 生成签名
        String apiKey = "YOUR_API_KEY";
        signature = SignUtil.genSignature(apiKey, paramMap);
        HUAHAIREQUESTModel huaHaiREQUESTModel = new HUAHAIREQUESTModel();
        huaHaiREQUESTModel.timestamp = timestamp;
        huaHaiREQUESTModel.signature = signature;
        huaHaiREQUESTModel.type = type;
        huaHaiREQUESTModel.msisdn = msisdn;
        huaHaiREQUESTModel.operType = operType;
        huaHaiREQUESTModel.nick = selectPhoneBookModel.Name;
        huaHaiREQUESTModel.phone = selectPhoneBookModel.Number;
        // On code 1 the device command is sent, and the activity finishes when the success
        // animation ends. Any other code, or a network failure, undoes the list change and shows
        // the error.
        NetApi.AddOrDelVoiceWhiteManager(huaHaiREQUESTModel, new JsonCallback<StateModel>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                restorePhoneBookList();
                progressView.failed(getString(R.string.App_NetworkTimeout));
            }

            @Override
            public void onResponse(StateModel response, int id) {
                if (response.code == 1) {
                    deviceListUtil.setShow(false);
                    // setShow(false) is applied to deviceListUtil just before this. Because
                    // IllegalSim is true on this path, the command's own result is not acted on.
                    sendCommand();
                    progressView.success(response.message).setOnAnimationEndListener(new ProgressView.OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            finish();
                        }
                    });
                }else {
                    restorePhoneBookList();
                    progressView.failed(response.message);
                }
            }
        });
    }


    /**
     * 华海接口 删除家庭电话
     */
    public void DeleteHuaHaiPhone() {
        // Runs after the delete click has already removed the entry from the list. It sends that
        // entry's number with msisdn as the iccid.
        long timeStamp = System.currentTimeMillis();
        timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(timeStamp);
        // 请求参数


        Map<String, String> paramMap = new HashMap<>();
        // Signed fields here are iccid, number, timestamp and nonceStr. They differ from the add
        // request's fields.
        paramMap.put("iccid", msisdn);
        paramMap.put("number", selectPhoneBookModel.Number);
        paramMap.put("timestamp", timestamp);
        paramMap.put("nonceStr", "123456");

        // 生成签名
        String apiKey = "YOUR_API_KEY";
        signature = SignUtil.genSignature(apiKey, paramMap);
        HUAHAIREQUESTModel huaHaiREQUESTModel = new HUAHAIREQUESTModel();
        huaHaiREQUESTModel.timestamp = timestamp;
        huaHaiREQUESTModel.signature = signature;
        huaHaiREQUESTModel.iccid = msisdn;
        huaHaiREQUESTModel.number = selectPhoneBookModel.Number;

        NetApi.DeleteVoiceWhiteList(huaHaiREQUESTModel, new JsonCallback<StateModel>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                restorePhoneBookList();
                progressView.failed(getString(R.string.App_NetworkTimeout));
            }

            @Override
            public void onResponse(StateModel response, int id) {
                if (response.code == 1) {
                    deviceListUtil.setShow(false);
                    sendCommand();
                    progressView.success(response.message).setOnAnimationEndListener(new ProgressView.OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            finish();
                        }
                    });
                }else {
                    restorePhoneBookList();
                    progressView.failed(response.message);
                }
            }
        });
    }

    /**
     * 华海接口 编辑家庭电话信息
     */
    public void EditHuaHaiPhone() {
        // Sends the name and number that the save step has already written into the working entry,
        // keyed by msisdn as iccid.
        long timeStamp = System.currentTimeMillis();
        timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(timeStamp);
        // 请求参数


        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("iccid",msisdn);
        paramMap.put("timestamp", timestamp);
        paramMap.put("nonceStr","123456");
        paramMap.put("phoneNumber",selectPhoneBookModel.Number);
        paramMap.put("userName",selectPhoneBookModel.Name);

        // 生成签名
        String apiKey = "YOUR_API_KEY";
        signature = SignUtil.genSignature(apiKey, paramMap);
        HUAHAIREQUESTModel huaHaiREQUESTModel = new HUAHAIREQUESTModel();
        huaHaiREQUESTModel.timestamp = timestamp;
        huaHaiREQUESTModel.signature = signature;
        huaHaiREQUESTModel.iccid = msisdn;
        huaHaiREQUESTModel.phoneNumber = selectPhoneBookModel.Number;
        huaHaiREQUESTModel.userName = selectPhoneBookModel.Name;

        NetApi.UpdateWhiteUserName(huaHaiREQUESTModel, new JsonCallback<StateModel>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                restorePhoneBookList();
                progressView.failed(getString(R.string.App_NetworkTimeout));
            }

            @Override
            public void onResponse(StateModel response, int id) {
                if (response.code == 1) {
                    deviceListUtil.setShow(false);
                    sendCommand();
                    progressView.success(response.message).setOnAnimationEndListener(new ProgressView.OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            finish();
                        }
                    });
                }else {
                    restorePhoneBookList();
                    progressView.failed(response.message);
                }
            }
        });
    }

    @Override
    protected String setToolbarTitle() {
        return getIntent().getStringExtra("CmdName");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Assumes the menu has at least three items, and relabels the one at index 2 as Save.
        MenuItem item3 = menu.getItem(2);
        item3.setTitle(R.string.App_Save);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRight2ItemClick() {
        // Checks run in order: required fields, then duplicate number, then commit. Fields are
        // trimmed for the empty check, so "  " counts as empty, but the duplicate check uses the
        // raw text.
        super.onRight2ItemClick();
        //此处进行点击完成按钮后逻辑处理
        if (CmdCode.equals("0081") && (Number_EditText.getText().toString().trim().equals(""))) {
            getvDelegate().toastShort(getString(R.string.App_InputFullInfo));
        } else if (!CmdCode.equals("0081") && ((Name_EditText.getText().toString().trim().equals("") || Number_EditText.getText().toString().trim().equals("")))) {
            getvDelegate().toastShort(getString(R.string.App_InputFullInfo));
        } else if (checkPhone(Number_EditText.getText().toString())) {
            getvDelegate().toastShort(getString(R.string.TRCMD_Command_PhoneRepeatTips));
        } else {
            clickMark = "Save";
            // Writes into the working entry. In Edit that is already the list element, so the set
            // call below stores the same object again.
            selectPhoneBookModel.Name = Name_EditText.getText().toString();
            selectPhoneBookModel.Number = Number_EditText.getText().toString();
            // Relation is filled from the name field, so it always matches Name after a save.
            selectPhoneBookModel.Relation = Name_EditText.getText().toString();
            selectPhoneBookModel.ShortNumber = ShortNumber_EditText.getText().toString();

            if (EditType.equals("Edit")) {
                phoneBookModelList.set(SelectPosition, selectPhoneBookModel);
            } else {
                // Adding at index 0 puts the new entry at the front, which is what
                // restorePhoneBookList relies on when it removes index 0.
                phoneBookModelList.add(0, selectPhoneBookModel);
            }
            setAlarmWatch();
        }

    }

    /**
     * Returns true if another entry holds exactly the same number string. Edit skips its own
     * index, so with [A:"123", B:"456"] and position 0, "123" passes and "456" is rejected. Add
     * checks every entry.
     */
    public boolean checkPhone(String Number) {
        boolean state = false;
        if (EditType.equals("Edit")) {
            for (int i = 0; i < phoneBookModelList.size(); i++) {
                if (i != SelectPosition) {
                    if (Number.equals(phoneBookModelList.get(i).Number)) {
                        state = true;
                    }
                }

            }
        } else {
            for (int i = 0; i < phoneBookModelList.size(); i++) {
                if (Number.equals(phoneBookModelList.get(i).Number)) {
                    state = true;
                }
            }
        }
        return state;
    }

    /**
     * ************************   SELECT PHONE   ***************************
     */
    private static final int REQUEST_PICK_CONTACT = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (requestCode == REQUEST_PICK_CONTACT && resultCode == Activity.RESULT_OK) {
            PhoneNumberPicker.SelectedPhone chosen = PhoneNumberPicker.readResult(this, data);
            // A null result means the picked contact could not be read. A readable number still
            // goes through the same duplicate check as a typed one before it fills the fields.
            if (chosen == null) {
                getvDelegate().toastShort(getString(R.string.contact_picker_read_failed));
            } else if(checkPhone(chosen.number)) {
                getvDelegate().toastShort(getString(R.string.TRCMD_Command_PhoneRepeatTips));
            } else {
                Name_EditText.setText(chosen.name);
                Number_EditText.setText(chosen.number);
            }
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            switch (view.getId()) {
                case R.id.Name_Clear:
                    Name_EditText.setText("");
                    break;
                case R.id.Number_Clear:
                    Number_EditText.setText("");
                    break;
                case R.id.ShortNumber_Clear:
                    ShortNumber_EditText.setText("");
                    break;
                case R.id.Delete_RelativeLayout:
                    // Set before sending, so a failure can put the removed entry back and, in
                    // IllegalSim mode, the delete request is chosen over the edit request.
                    clickMark = "Delete";
                    // Removes the working entry, which in Edit is the element loaded from the
                    // list. The list is then sent without it.
                    phoneBookModelList.remove(selectPhoneBookModel);
                    setAlarmWatch();
                    break;

                default:
                    break;
            }
        }
    };
}
