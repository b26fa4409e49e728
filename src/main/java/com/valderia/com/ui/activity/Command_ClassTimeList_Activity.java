/*
 * Shows the class-time entries passed in through the intent and hands each add or edit to
 * Command_ClassTimeEdit_Activity. initView reads the command extras and the list, then binds the
 * list to a ClassTimeListAdapter. A tap on a row opens the editor in "Edit" mode. The toolbar's
 * right text opens it in "Add" mode once per-command size limits pass. onActivityResult parses the
 * JSON the editor returns into a new list, pushes it to the adapter and refreshes the empty-state
 * views. classTimeModelList and CmdValue are replaced on each result, so later editor launches
 * always carry the latest entries.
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

import butterknife.BindView;

import com.valderia.com.R;
import com.valderia.com.adapter.ClassTimeListAdapter;
import com.valderia.com.model.ClassTimeModel;
import com.valderia.com.utils.DeviceListUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Command_ClassTimeList_Activity extends XActivity {

    /**
     * Filled by Command_ClassTimeList_Activity_ViewBinding; these placeholder views are shown only
     * while the list is empty.
     */
    @BindView(R.id.nodata_layout)
    LinearLayout noDataLayout;
    @BindView(R.id.tv_empty)
    TextView tv_empty;


    private SharedPref globalVariablesp;
    private DeviceListUtil deviceListUtil;

    private ListView listView;
    private ClassTimeListAdapter classTimeListAdapter;
    /**
     * Replaced by the intent's list in initView and again by each parsed result, so this empty
     * list is only a starting value.
     */
    private List<ClassTimeModel> classTimeModelList = new ArrayList<>();

    /**
     * Request code shared by add and edit launches, and the only code onActivityResult acts on.
     */
    private static final int REQUESTEDIT = 100;

    /**
     * Starts as the intent's value and, after each editor result, holds the returned JSON, which
     * is forwarded to the next editor launch.
     */
    private String CmdValue = "";
    private String CmdName = "";
    private String CmdCode = "";
    private String Ctg = "";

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
    }

    @Override
    protected void initView() {

        CmdValue = getIntent().getStringExtra("CmdValue");
        CmdName = getIntent().getStringExtra("CmdName");
        CmdCode = getIntent().getStringExtra("CmdCode");
        Ctg = getIntent().getStringExtra("Ctg");

        classTimeModelList = (List<ClassTimeModel>) getIntent().getSerializableExtra("ClassTimeList");
        classTimeListAdapter = new ClassTimeListAdapter(context, classTimeModelList, CmdCode);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(classTimeListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, Command_ClassTimeEdit_Activity.class);
                intent.putExtra("EditType","Edit");
                // The row index tells the editor which entry to change, while the whole list
                // travels with it.
                intent.putExtra("SelectPosition",position);
                // The cast selects the Serializable overload of putExtra, so the editor receives
                // every entry and not only the tapped one.
                intent.putExtra("ClassTimeList", (Serializable) classTimeModelList);
                intent.putExtra("CmdValue", CmdValue);
                intent.putExtra("CmdName", CmdName);
                intent.putExtra("CmdCode", CmdCode);
                intent.putExtra("Ctg", Ctg);
                startActivityForResult(intent, REQUESTEDIT);
            }
        });

        // Sets the placeholder or list visibility for the list received from the intent.
        updateDataDisplay();
    }

    @Override
    protected void initListener() {
        getToolbarRightText().setText(getString(R.string.App_Add));
        getToolbarRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Per-command caps on adding: with code 4242 a second entry is refused silently,
                // 4278 stops at three, 9019 and 9110 stop at one, and every other code stops at
                // seven (a list of 7 gives the overflow toast).
                if(CmdCode.equals("4242")&&classTimeModelList.size()==1){
                    return;
                }
                if(CmdCode.equals("4278")&&classTimeModelList.size()==3){
                    Toast.makeText(context,R.string.App_Tips_Overflow,Toast.LENGTH_LONG).show();
                    return;
                }
                if((CmdCode.equals("9019")||CmdCode.equals("9110"))&&classTimeModelList.size()>=1){
                    Toast.makeText(context,R.string.App_Tips_Overflow,Toast.LENGTH_LONG).show();
                }else {
                    if (classTimeModelList.size() < 7) {
                        Intent intent = new Intent();
                        intent.setClass(context, Command_ClassTimeEdit_Activity.class);
                        intent.putExtra("EditType", "Add");
                        // Adds always pass position 0; only "EditType" distinguishes them from
                        // edits.
                        intent.putExtra("SelectPosition", 0);
                        intent.putExtra("ClassTimeList", (Serializable) classTimeModelList);
                        intent.putExtra("CmdValue", CmdValue);
                        intent.putExtra("CmdName", CmdName);
                        intent.putExtra("CmdCode", CmdCode);
                        intent.putExtra("Ctg", Ctg);
                        startActivityForResult(intent, REQUESTEDIT);
                    } else {
                        Toast.makeText(context, R.string.App_Tips_Overflow, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUESTEDIT:
                // A finished editor that set no result intent leaves the current list and CmdValue
                // unchanged.
                if (data == null) {
                    return;
                }

                // The returned CmdValue is the JSON of the whole list; it both replaces the stored
                // CmdValue and becomes the new list.
                CmdValue = data.getStringExtra("CmdValue");
                Gson gson = new Gson();
                // The TypeToken keeps the generic element type, so Gson builds ClassTimeModel
                // objects rather than plain maps.
                classTimeModelList = gson.fromJson(CmdValue, new TypeToken<List<ClassTimeModel>>() {}.getType());
                classTimeListAdapter.updateListView(classTimeModelList);
                updateDataDisplay();
                break;
            default:
                break;
        }
    }

    @Override
    protected String setToolbarTitle() {
        return getIntent().getStringExtra("CmdName");
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Shows the "no course" placeholder and hides the list when there is no adapter or it has zero
     * rows; otherwise hides the placeholder, clears its text and shows the list.
     */
    private void updateDataDisplay() {
        if (classTimeListAdapter == null || classTimeListAdapter.getCount() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            tv_empty.setText(getString(R.string.TRCMDClockVC_WithoutCourse));
            listView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            tv_empty.setText("");
            listView.setVisibility(View.VISIBLE);
        }
    }

}
