package com.valderia.com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.valderia.com.R;
import com.valderia.com.adapter.PhoneBookListAdapter;
import com.valderia.com.model.HUAHAIREQUESTModel;
import com.valderia.com.model.PhoneBookModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.valderia.com.utils.DeviceListUtil;
import com.valderia.com.utils.SignUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Shows the phone book for one device command and opens the edit screen to add or change entries.
 * The list comes from the intent, or from the voice whitelist query when IllegalSim is set.
 */
public class Command_PhoneBookList_Activity extends XActivity {
    /**
     * Used for both the add and the edit launch, so onActivityResult handles both results the same
     * way.
     */
    private static final int REQUESTEDIT = 100;
    private List<PhoneBookModel> phoneBookModelList = new ArrayList<PhoneBookModel>();
    private DeviceListUtil deviceListUtil;
    private SharedPref globalVariablesp;
    private PhoneBookListAdapter phoneBookListAdapter;
    private ListView listView;

    @BindView(R.id.phone_nodata_layout)
    LinearLayout noDataLayout;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    private String CmdValue = "";
    private String CmdName = "";
    private String CmdCode = "";
    private String Ctg = "";

    private String timestamp = "";
    private String signature = "";
    private String type = "4";
    private String msisdn = "";
    private String operType = "add";
    private boolean IllegalSim = false;


    @Override
    public int getLayoutId() {
        return R.layout.activity_command_phonebook_list;
    }

    @Override
    protected void init() {
        deviceListUtil = new DeviceListUtil(context, false);
        globalVariablesp = SharedPref.getInstance(context);
        IllegalSim = globalVariablesp.getBoolean("IllegalSim", false);
        // The msisdn sent in the whitelist query is read from the "IMSI" key and is empty if that
        // key was never stored.
        msisdn = globalVariablesp.getString("IMSI", "");
    }

    @Override
    protected void initView() {
        CmdValue = getIntent().getStringExtra("CmdValue");
        CmdName = getIntent().getStringExtra("CmdName");
        CmdCode = getIntent().getStringExtra("CmdCode");
        Ctg = getIntent().getStringExtra("Ctg");

        // The adapter starts on the empty initial list. phoneBookModelList is later reassigned, so
        // each new list has to be passed through updateListView.
        phoneBookListAdapter = new PhoneBookListAdapter(context, phoneBookModelList, CmdCode);
        listView = findViewById(R.id.listView);
        listView.setAdapter(phoneBookListAdapter);
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        Intent intent = new Intent();
                        intent.setClass(context, Command_PhoneBookEdit_Activity.class);
                        intent.putExtra("EditType", "Edit");
                        intent.putExtra("SelectPosition", position);
                        // The full list goes with the position, and the result is read back as the
                        // full list, not as a single entry.
                        intent.putExtra("PhoneBookList", (Serializable) phoneBookModelList);
                        intent.putExtra("CmdValue", CmdValue);
                        intent.putExtra("CmdName", CmdName);
                        intent.putExtra("CmdCode", CmdCode);
                        intent.putExtra("Ctg", Ctg);
                        startActivityForResult(intent, REQUESTEDIT);
                    }
                }
        );
        updateDataDisplay();
    }

    @Override
    protected String setToolbarTitle() {
        return getIntent().getStringExtra("CmdName");
    }

    @Override
    protected void initListener() {
        getToolbarRightText().setText(getString(R.string.App_Add));
        getToolbarRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, Command_PhoneBookEdit_Activity.class);
                intent.putExtra("EditType", "Add");
                // Add always passes position 0; only EditType tells the two launches apart.
                intent.putExtra("SelectPosition", 0);
                intent.putExtra("PhoneBookList", (Serializable) phoneBookModelList);
                intent.putExtra("CmdValue", CmdValue);
                intent.putExtra("CmdName", CmdName);
                intent.putExtra("CmdCode", CmdCode);
                intent.putExtra("Ctg", Ctg);
                startActivityForResult(intent, REQUESTEDIT);
            }
        });

    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTEDIT) {
            // A result with no data leaves the current list and CmdValue untouched.
            if (data == null)
                return;
            CmdValue = data.getStringExtra("CmdValue");
            Gson gson = new Gson();
            // CmdValue holds the list as JSON in PhoneBookModel's field names, e.g.
            // [{"Name":"A","Number":"123"}].
            phoneBookModelList = gson.fromJson(CmdValue, new TypeToken<List<PhoneBookModel>>() {
            }.getType());
            phoneBookListAdapter.updateListView(phoneBookModelList);
            updateDataDisplay();
        }
    }

    @Override
    protected void onResume() {
        // Android calls onActivityResult before onResume. With IllegalSim, the list parsed from
        // the edit result is replaced when the whitelist response arrives later.
        if (IllegalSim) GetHuaHaiPhoneList();
        super.onResume();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // With IllegalSim the list arrives asynchronously; its response updates the display again.
        if (IllegalSim) GetHuaHaiPhoneList();
        else {
            phoneBookModelList = (List<PhoneBookModel>) getIntent().getSerializableExtra("PhoneBookList");
            phoneBookListAdapter.updateListView(phoneBookModelList);
        }
        updateDataDisplay();
    }

    @Override
    public Object newP() {
        return null;
    }

    // Fetches the voice whitelist from the server and pushes it to the device as the phone book
    public void GetHuaHaiPhoneList() {
        // The same nowTime string is signed and sent, so both must use this one value.
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowTime = simpleDateFormat.format(currentTime);

        // These are the signed fields. Each value sent on the request must equal the value put
        // here, or the signature will not match.
        Map<String, String> map = new HashMap<String, String>();
        map.put("appId", "YOUR_APP_ID");
        map.put("timestamp", nowTime);
        map.put("nonceStr", "123456");
        map.put("type", type);
        map.put("msisdn", msisdn);

        String appSecret = "YOUR_APP_SECRET";
        signature = SignUtil.genSignature(appSecret, map);
        HUAHAIREQUESTModel mQueryPhoneList = new HUAHAIREQUESTModel();
        mQueryPhoneList.timestamp = nowTime;
        mQueryPhoneList.signature = signature;
        mQueryPhoneList.type = type;
        mQueryPhoneList.msisdn = msisdn;

        NetApi.QueryVoiceWhiteList(mQueryPhoneList, new JsonCallback<StateModel>() {
            @Override
            public void onFail(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(StateModel response, int id) {
                // Only code 1 replaces the list. Any other code changes nothing.
                if (response.code == 1) {
                    // An empty nick list keeps the old entries and sends nothing to the device.
                    // nick and mobile are paired by index, so mobile must be at least as long as
                    // nick.
                    if (response.body.nick.size() > 0) {
                        phoneBookModelList.clear();
                        for (int index = 0; index < response.body.nick.size(); index++) {
                            PhoneBookModel m = new PhoneBookModel();
                            m.Name = response.body.nick.get(index);
                            m.Number = response.body.mobile.get(index);
                            phoneBookModelList.add(m);
                        }
                        phoneBookListAdapter.updateListView(phoneBookModelList);
                        updateDataDisplay();
                        Gson gson = new Gson();
                        // The server list is also pushed to the device as JSON under CmdCode.
                        deviceListUtil.sendCommand(CmdCode, gson.toJson(phoneBookModelList));
                    }
                }
            }
        });
    }

    /**
     * Checks for a null adapter so it can run before initView has built one.
     */
    private void updateDataDisplay() {
        if (phoneBookListAdapter == null || phoneBookListAdapter.getCount() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            tv_empty.setText(getString(R.string.TRCMDClockVC_WithoutPhoneBook));
            listView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            tv_empty.setText("");
            listView.setVisibility(View.VISIBLE);
        }
    }
}
