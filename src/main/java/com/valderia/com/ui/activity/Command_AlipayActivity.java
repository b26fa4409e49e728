/*
 * Shows one button that sends command "0410" with an empty value through DeviceListUtil, above an
 * image sized to the screen width. The button's listener is set in initData, and the image is
 * sized in initView.
 */
package com.valderia.com.ui.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.allen.library.SuperButton;
import com.valderia.com.R;
import com.valderia.com.utils.DeviceListUtil;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

public class Command_AlipayActivity extends XActivity {
    @BindView(R.id.alipaySub) SuperButton alipaySub;
    @BindView(R.id.alipayImage) ImageView alipayImage;
    private DeviceListUtil deviceListUtil;
    @Override
    public int getLayoutId() {
        return R.layout.activity_command_alipay;
    }

    @Override
    public void initView() {
        deviceListUtil = new DeviceListUtil(context,true);
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels; // 屏幕宽（像素，如：480px）
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) alipayImage.getLayoutParams();
        // The height is the width times a fixed factor, e.g. a width of 480 px gives (int)(480 ×
        // 4.8306665) = 2318 px.
        lp.height =(int)( screenWidth*4.8306665f);//高度
        lp.width =screenWidth;//宽度
        alipayImage.setLayoutParams(lp);
    }

    @Override
    protected String setToolbarTitle() {
        return "支付宝";
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        alipaySub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceListUtil.sendCommand("0410", "").setOnSendCommandListener(new DeviceListUtil.OnSendCommandListener() {
                    @Override
                    public void SendState(int retcode) {
                        // On return code 0 or 1803 the button text changes and clicks stop, so the
                        // command cannot be sent twice; other codes leave the button as it was.
                        if (retcode == 0 || retcode == 1803) {
                            alipaySub.setText("激活指令已发送");
                            alipaySub.setClickable(false);
                        }
                    }
                });
            }
        });
    }

    @Override
    public Object newP() {
        return null;
    }
}
