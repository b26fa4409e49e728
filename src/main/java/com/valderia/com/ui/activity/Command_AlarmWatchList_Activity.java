/*
 * Lists the alarm entries for one command code and opens the edit screen to add or change one. The
 * list arrives as a Serializable extra and is shown through AlarmWatchListAdapter. Tapping a row
 * starts the edit screen in Edit mode at that position, and the toolbar text starts it in Add
 * mode. When the edit screen returns, its "CmdValue" JSON replaces the list, the adapter is
 * refreshed and the empty view is toggled.
 */
package com.valderia.com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valderia.com.R;
import com.valderia.com.adapter.AlarmWatchListAdapter;
import com.valderia.com.model.AlarmWatchesModel;
import com.valderia.com.utils.DeviceListUtil;
import com.valderia.com.view.ProgressView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Command_AlarmWatchList_Activity extends XActivity {

    private static final int REQUESTEDIT = 100;
    private DeviceListUtil deviceListUtil;
    private ProgressView progressView;
    private ListView listView;
    private LinearLayout nodata_layout;
    private TextView tv_empty;
    private List<AlarmWatchesModel> alarmWatchesModelList = new ArrayList<>();
    private AlarmWatchListAdapter alarmWatchListAdapter;
    private String CmdValue = "", CmdName = "", CmdCode = "";
    private SharedPref globalVariablesp;

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_alarmwatch_list;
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
        // The list is read from the "AlarmWatchsList" extra, while the edit screen receives it
        // under "AlarmWatchList".
        alarmWatchesModelList = (List<AlarmWatchesModel>) getIntent().getSerializableExtra("AlarmWatchsList");

        alarmWatchListAdapter = new AlarmWatchListAdapter(context, alarmWatchesModelList,CmdCode);
        listView = (ListView) findViewById(R.id.listView);
        nodata_layout = (LinearLayout) findViewById(R.id.nodata_layout);
        tv_empty = (TextView) findViewById(R.id.tv_empty);

        listView.setAdapter(alarmWatchListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, Command_AlarmWatchEdit_Activity.class);
                intent.putExtra("EditType", "Edit");
                intent.putExtra("SelectPosition", position);
                intent.putExtra("AlarmWatchList", (Serializable) alarmWatchesModelList);
                intent.putExtra("CmdValue", CmdValue);
                intent.putExtra("CmdName", CmdName);
                intent.putExtra("CmdCode", CmdCode);
                startActivityForResult(intent, REQUESTEDIT);
            }
        });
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
            public void onClick(View v) {
                // At most 10 entries: the Add screen opens only below 10, otherwise a toast is
                // shown. SelectPosition 0 matches where the editor inserts a new entry.
                if(alarmWatchesModelList.size() < 10) {
                    Intent intent = new Intent();
                    intent.setClass(context, Command_AlarmWatchEdit_Activity.class);
                    intent.putExtra("EditType", "Add");
                    intent.putExtra("SelectPosition", 0);
                    intent.putExtra("AlarmWatchList", (Serializable) alarmWatchesModelList);
                    intent.putExtra("CmdValue", CmdValue);
                    intent.putExtra("CmdName", CmdName);
                    intent.putExtra("CmdCode", CmdCode);
                    startActivityForResult(intent, REQUESTEDIT);
                }else{
                    Toast.makeText(context,getString(R.string.App_Tips_Overflow),Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultcode, Intent intent) {
        super.onActivityResult(requestCode, resultcode, intent);
        // A null intent means the editor closed without result data, e.g. by going back, so the
        // current list is kept; otherwise the returned JSON is parsed with Gson into a new list
        // for the adapter.
        if (requestCode == REQUESTEDIT) {
            if (intent == null) return;
            CmdValue = intent.getStringExtra("CmdValue");
            Gson gson = new Gson();
            alarmWatchesModelList = gson.fromJson(CmdValue, new TypeToken<List<AlarmWatchesModel>>(){}.getType());
            alarmWatchListAdapter.updateListView(alarmWatchesModelList);
            updateDataDisplay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the empty message and hides the list when the adapter is missing or has no rows, and
     * does the reverse otherwise.
     */
    private void updateDataDisplay() {
        if (alarmWatchListAdapter == null || alarmWatchListAdapter.getCount() == 0) {
            nodata_layout.setVisibility(View.VISIBLE);
            tv_empty.setText(getString(R.string.TRCMDClockVC_WithoutClock));
            listView.setVisibility(View.GONE);
        } else {
            nodata_layout.setVisibility(View.GONE);
            tv_empty.setText("");
            listView.setVisibility(View.VISIBLE);
        }
    }
}
