/*
 * Collects the user's relation to a device and, in one case, a verification text, then hands both
 * to DeviceListUtil.addDevice. The relation is picked on AddDeviceRelationActivity, launched with
 * request code 0, and onActivityResult writes it back into the relation field. A value stored
 * under "CheckIMEIState" decides the flow. When it equals 1107, the verification row and tip are
 * shown and the verification text becomes required. Any other value, or no value, leaves them as
 * the layout has them and skips that check.
 */
package com.valderia.com.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.allen.library.SuperButton;
import com.valderia.com.R;
import com.valderia.com.utils.DeviceListUtil;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;

public class AddDeviceNextActivity extends XActivity {

    @BindView(R.id.RelationName_LinearLayout)
    LinearLayout RelationName_LinearLayout;
    @BindView(R.id.RelationName_EditText)
    TextView RelationName_EditText;

    @BindView(R.id.Info_LinearLayout)
    LinearLayout Info_LinearLayout;
    @BindView(R.id.Info_EditText)
    EditText Info_EditText;
    @BindView(R.id.tipsText)
    TextView tipsText;

    @BindView(R.id.next_btn)
    SuperButton next_btn;


    /**
     * Set to this activity in initView; it hides the base class's context field, so code in this
     * class sees this one.
     */
    private Context context;
    private DeviceListUtil deviceListUtil;
    private SharedPref globalVariablesp;


    @Override
    protected void init() {
        super.init();


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_adddevice_next;
    }

    @Override
    protected void initView() {
        context = this;
        deviceListUtil = new DeviceListUtil(context);
        globalVariablesp = SharedPref.getInstance(context);

        // The stored value is read again on each click of next, so the check there follows the
        // current preference, not the one seen here.
        Log.i("Check", "CheckIMEIState="+globalVariablesp.getInt( "CheckIMEIState", -1));
        if(globalVariablesp.getInt( "CheckIMEIState", -1) == 1107){
            Info_LinearLayout.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.VISIBLE);
        }
    }

    //设置调用 Activity 标题
    @Override
    protected String setToolbarTitle() {
        return getResources().getString(R.string.AddDeviceVC_Title);
    }

    @Override
    protected void initListener() {
        RelationName_EditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.newIntent(AddDeviceNextActivity.this)
                        .to(AddDeviceRelationActivity.class)
                        .requestCode(0)
                        .launch();
            }
        });

        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String relationString = RelationName_EditText.getText().toString();
                String verifyString = Info_EditText.getText().toString();
                if(globalVariablesp.getInt( "CheckIMEIState", -1) == 1107){

                    // A relation counts as unset while the field's text still equals the
                    // placeholder string; that placeholder is then shown as the toast.
                    if (relationString.equals(getString(R.string.AddDeviceVC_RelationPlaceHolder))) {
                        Toast.makeText(context, R.string.AddDeviceVC_RelationPlaceHolder, Toast.LENGTH_SHORT).show();
                    } else if (verifyString.isEmpty()) {
                        Toast.makeText(context, R.string.AddDeviceVC_Verification, Toast.LENGTH_SHORT).show();
                    } else {
                        deviceListUtil.addDevice(relationString, verifyString);
                    }
                }else {
                    if (relationString.equals(getString(R.string.AddDeviceVC_RelationPlaceHolder))) {
                        Toast.makeText(context, R.string.AddDeviceVC_RelationPlaceHolder, Toast.LENGTH_SHORT).show();
                    } else {
                        // On this path the verification text is not checked and may be passed on
                        // empty.
                        deviceListUtil.addDevice(relationString, verifyString);
                    }

                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; leaving the picker without choosing gives null data,
        // which leaves the field unchanged.
        if (requestCode == 0 && data != null) {
            String relation = data.getStringExtra("relation");
            RelationName_EditText.setText(relation);
        }
    }
}
