/*
 * Lets the user pick one of up to four options for the device command named by the "CmdCode"
 * extra, relabelling four checkable rows per code and mapping each row to a code-specific value
 * string kept in TypeStr. initView turns the incoming TypeStr into a row index and simulates a
 * click on that row, so the current value shows as checked. onClick keeps at most one row checked
 * through preName and curName. For code 0078 an extra row opens EditActivity for a custom value.
 * Saving either sends the command through DeviceListUtil or returns TypeStr to the caller.
 */
package com.valderia.com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valderia.com.R;
import com.valderia.com.utils.DeviceListUtil;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.util.ArrayList;

public class TypeSelectActivity extends XActivity implements View.OnClickListener{

    private CheckedTextView type1;
    private CheckedTextView type2;
    private CheckedTextView type3;
    private CheckedTextView type4;
    private RelativeLayout Custom_RelativeLayout;
    private TextView Custom_TextView,Tips_TextView;

    /**
     * Filled in row order, so a list index equals the pos computed in initView (0 for type1 to 3
     * for type4).
     */
    private ArrayList<CheckedTextView> mCheckedTextList = new ArrayList<>();
    private SharedPref globalVariablesp;//存在share中的数据

    /**
     * The value of the current selection. An empty string means nothing is chosen, and saving is
     * then refused.
     */
    private  String TypeStr="";
    private  String CmdCode="";
    private  String Ctg="";

    /**
     * Result code sent back to the caller when a save returns the value instead of sending a
     * command.
     */
    private static final int RESULTWEEK = 101;
    /**
     * Request code for the EditActivity screen that supplies a custom value.
     */
    private static final int REQUESTLocation = 100;
    /**
     * The previously and currently checked rows. onClick unchecks preName before toggling curName.
     */
    private CheckedTextView preName, curName;

    private DeviceListUtil deviceListUtil;

    @Override
    public int getLayoutId() {
        return R.layout.activity_type_select;
    }

    @Override
    protected void init() {
        globalVariablesp= SharedPref.getInstance(context);
        Ctg=getIntent().getStringExtra("Ctg");
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        deviceListUtil = new DeviceListUtil(context);
    }

    @Override
    protected void initView() {

        TypeStr=getIntent().getStringExtra("TypeStr");
        CmdCode=getIntent().getStringExtra("CmdCode");

        type1=(CheckedTextView) findViewById(R.id.type1);
        type2=(CheckedTextView) findViewById(R.id.type2);
        type3=(CheckedTextView) findViewById(R.id.type3);
        type4=(CheckedTextView) findViewById(R.id.type4);
        Custom_RelativeLayout=(RelativeLayout) findViewById(R.id.Custom_RelativeLayout);
        Custom_TextView=(TextView) findViewById(R.id.Custom_TextView);
        Tips_TextView=(TextView) findViewById(R.id.Tips_TextView);

        // This case is tested before the plain 0120 case, so a stored TypeValue of 1349 takes
        // precedence and gets its own labels.
        if(CmdCode.equals("0120") && globalVariablesp.getInt("TypeValue",-1)==1349){
            type1.setText(R.string.TRCMD_Command_1349Tips1);
            type2.setText(R.string.TRCMD_Command_1349Tips2);
            type3.setText(R.string.TRCMD_Command_1349Tips3);
        }else if(CmdCode.equals("0120") || CmdCode.equals("0078")){
            type1.setText(R.string.TRCMD_Command_NormalModel);
            type2.setText(R.string.TRCMD_Command_ElectricityModel);
            type3.setText(R.string.TRCMD_Command_EmergencyMode);
            if(CmdCode.equals("0078")){
                Custom_RelativeLayout.setVisibility(View.VISIBLE);
            }
        } else if(CmdCode.equals("1116")){
            type1.setText(R.string.TRCMD_Command_1116Tips1);
            type2.setText(R.string.TRCMD_Command_1116Tips2);
            type3.setText(R.string.TRCMD_Command_1116Tips3);
            type4.setText(R.string.TRCMD_Command_1116Tips4);
            type4.setVisibility(View.VISIBLE);
        } else if(CmdCode.equals("0302")){
            // Code 0302 offers only two rows, labelled with the ring text followed by 1 and 2.
            type1.setText(getText(R.string.TRCMDClockVC_Ring)+"1");
            type2.setText(getText(R.string.TRCMDClockVC_Ring)+"2");
            type3.setVisibility(View.GONE);
            type4.setVisibility(View.GONE);
        } else if(CmdCode.equals("9109")){
            type1.setText(R.string.TRCMD_Command_9109Type1);
            type2.setText(R.string.TRCMD_Command_9109Type2);
            type3.setText(R.string.TRCMD_Command_9109Type3);
        }else if(CmdCode.equals("9112")){
            type1.setText(R.string.App_EvertDayClock);
            type2.setText(R.string.App_Once);
            type3.setVisibility(View.GONE);
        }else if(CmdCode.equals("0305")){
            type1.setText(R.string.TRCMD_Command_ManualPositioning);
            type2.setText(R.string.TRCMD_Command_ElectricityModel);
            type3.setText(R.string.TRCMD_Command_NormalModel);
            type4.setText(R.string.TRCMD_Command_HighFrequencyMode);
            type4.setVisibility(View.VISIBLE);
            Tips_TextView.setVisibility(View.VISIBLE);
            Tips_TextView.setText(Ctg);
        } else {
            type1.setText(R.string.TRCMDClockVC_Medicine);
            type2.setText(R.string.TRCMDClockVC_Drinking);
            type3.setText(R.string.TRCMDClockVC_Sedentariness);
        }

        mCheckedTextList.add(type1);
        mCheckedTextList.add(type2);
        mCheckedTextList.add(type3);
        mCheckedTextList.add(type4);

        type1.setOnClickListener(this);
        type2.setOnClickListener(this);
        type3.setOnClickListener(this);
        type4.setOnClickListener(this);
        Custom_RelativeLayout.setOnClickListener(this);

        // pos defaults to 0, so an empty TypeStr preselects type1. The simulated click then sets
        // TypeStr to that row's value.
        int pos = 0;
        int TypeInt=0;
        if (!TypeStr.equals("")){
            if (CmdCode.equals("0302")|| CmdCode.equals("9112")) {
                TypeInt = Integer.parseInt(TypeStr);
                pos=TypeInt;
            } else if (CmdCode.equals("9109")) {
                // 9109 values are "01" to "03". Stripping the zeros leaves the 1-based number, so
                // "02" becomes 2 and gives pos 1.
                int Type = Integer.parseInt(TypeStr.replace("0", ""));
                pos=Type-1;
            } else if(CmdCode.equals("0305")){
                // 0305 的取值 0/60/10/1 依次对应 type1~type4
                if(TypeStr.equals("0")){
                    pos=0;
                }else if(TypeStr.equals("60")){
                    pos=1;
                }else if(TypeStr.equals("10")){
                    pos=2;
                }else if(TypeStr.equals("1")){
                    pos=3;
                }
            } else {
                // Other codes store 1-based numbers, so "3" gives pos 2. For 0078 a custom value
                // such as "30" gives pos 29, which matches no row.
                int Type = Integer.parseInt(TypeStr);
                pos=Type-1;
            }
        }

        // Only the index equal to pos is clicked. A pos outside 0 to 3 leaves every row unchecked.
        for(int i=0; i<mCheckedTextList.size(); i++){
            if(i==pos){
                onClick(mCheckedTextList.get(i));
            }
        }

        // For 0078, pos above 2 means the stored value is above 3, which marks it as a custom
        // entry. It is shown with an "S" suffix.
        if(CmdCode.equals("0078") && pos>2){
            Custom_TextView.setText(TypeStr+"S");
        }
    }

    @Override
    protected String setToolbarTitle() {
        return getIntent().getStringExtra("CmdName");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu comes from the base class. Only its third item is relabelled as the save
        // action.
        MenuItem item2 = menu.getItem(2);
        item2.setTitle(R.string.App_Save);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRight2ItemClick() {
        // Nothing selected, so the user is asked to complete the input.
        if(TypeStr.equals("")){
            getvDelegate().toastShort(getString(R.string.App_InputFullInfo));
        }else if(CmdCode.equals("0120") || CmdCode.equals("0078") || CmdCode.equals("1116") || CmdCode.equals("9109") || CmdCode.equals("0305")) {
            // These five codes send the command directly and also store the value under
            // "1349Type". The listener is empty, so the send result is not acted on here and the
            // activity stays open.
            globalVariablesp.putString("1349Type",TypeStr);
            deviceListUtil.sendCommand(CmdCode, TypeStr).setOnSendCommandListener(new DeviceListUtil.OnSendCommandListener() {
                @Override
                public void SendState(int SendFlag) {

                }
            });
        }else {
            // For the remaining codes the selection goes back to the calling screen, which must
            // handle result code 101.
            Intent intent = new Intent();
            intent.putExtra("TypeStr", TypeStr);
            setResult(RESULTWEEK, intent);
            finish();
        }
        super.onRight2ItemClick();
    }


    @Override
    public void onClick(View v) {
        // Each row's value must mirror the parsing in initView so that a returned value reselects
        // the same row. For example, 0305 type2 gives "60", and "60" maps back to pos 1.
        switch (v.getId()) {
            case R.id.type1:
                curName = (CheckedTextView)type1;
                if(CmdCode.equals("0302") || CmdCode.equals("9112")){
                    TypeStr="0";
                }else if(CmdCode.equals("9109")){
                    TypeStr="01";
                }else if(CmdCode.equals("0305")){
                    TypeStr="0";
                }else {
                    TypeStr="1";
                }
                 break;
            case R.id.type2:
                curName = (CheckedTextView)type2;
                if(CmdCode.equals("0302") || CmdCode.equals("9112")){
                    TypeStr="1";
                }else if(CmdCode.equals("9109")){
                    TypeStr="02";
                }else if(CmdCode.equals("0305")){
                    TypeStr="60";
                }else {
                    TypeStr="2";
                }
                break;
            case R.id.type3:
                curName = (CheckedTextView)type3;
                if(CmdCode.equals("9109")){
                    TypeStr="03";
                }else if(CmdCode.equals("0305")){
                    TypeStr="10";
                } else {
                    TypeStr="3";
                }
                break;
            case R.id.type4:
                curName = (CheckedTextView)type4;
                if(CmdCode.equals("0305")){
                    TypeStr="1";
                } else {
                    TypeStr="4";
                }
                break;
            // Opens the custom-value editor. The current TypeStr is pre-filled only when it is
            // above 3, meaning it is not one of the row values 1 to 3.
            case R.id.Custom_RelativeLayout:
                Intent intent = new Intent();
                intent.setClass(context, EditActivity.class);
                intent.putExtra("title", R.string.AddDevice_Relation_Default);
                if(!TypeStr.isEmpty()){
                    // parseInt needs a numeric TypeStr here, which holds for the values set by the
                    // 0078 rows and by the editor result.
                    if(Integer.parseInt(TypeStr)>3){
                        intent.putExtra("content", TypeStr);
                    }else {
                        intent.putExtra("content", "");
                    }
                }else {
                    intent.putExtra("content", "");
                }
                startActivityForResult(intent,REQUESTLocation);
                break;
            default:
                break;
        }
        // Clicking the checked row again unchecks it through preName and then rechecks it through
        // curName, so it stays selected. The custom row leaves curName unchanged, so the checked
        // row is kept.
        if(preName!=null && preName.isChecked()){
            preName.toggle();
        }
        if(curName!=null){
            curName.toggle();
        }
        preName=curName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored. When data is null the selection and TypeStr stay as
        // they were.
        if(requestCode==REQUESTLocation) {
            if(data==null){
                return;
            }
            // The custom value read from the "Content" extra replaces the row value that was
            // selected.
            TypeStr = data.getStringExtra("Content");
            Custom_TextView.setText(TypeStr+"S");

          // Both references are cleared after unchecking, so no preset row looks selected next to
          // the custom value. The next row click then starts with no previous row to uncheck.
          if(preName!=null && preName.isChecked()){
                preName.toggle();
            }
            if(curName!=null && curName.isChecked()){
                curName.toggle();
            }
            preName=null;
            curName=null;
        }
    }


}
