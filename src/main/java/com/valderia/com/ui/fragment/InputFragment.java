/*
 * Lets the user type a device code; tapping the bind button passes the trimmed text to
 * DeviceListUtil.checkDevice. deviceListUtil is set in init and used by the click handler, so init
 * must have run before a click. There is no presenter, so newP returns null.
 */
package com.valderia.com.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.allen.library.SuperButton;
import com.valderia.com.R;
import com.valderia.com.utils.DeviceListUtil;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XFragment;

/**
 * InputFragment
 */
public class InputFragment extends XFragment {

    @BindView(R.id.cord_edt)
    EditText cordEdt;
    @BindView(R.id.bind_btn)
    SuperButton bindBtn;
    private DeviceListUtil deviceListUtil;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_input;
    }


    @Override
    public void init() {
        deviceListUtil = new DeviceListUtil(context);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initListener() {
        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming first makes input of only spaces count as empty, which shows the
                // placeholder toast instead of a check.
                if(cordEdt.getText().toString().trim().isEmpty()){
                    Toast.makeText(context,R.string.AddDeviceVC_Placeholder,Toast.LENGTH_SHORT).show();
                }else {
                    deviceListUtil.checkDevice(cordEdt.getText().toString().trim());
                }
            }
        });
    }

    @Override
    public Object newP() {
        return null;
    }
}
