/*
 * Turns a WeChat pay answer into a broadcast limited to this app's package, then closes. Every
 * answer ends in finish, whatever its type, but only pay answers are broadcast. The broadcast
 * carries errCode from the SDK and errMsg, a text that is always non-null.
 */
package com.valderia.com.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：转成广播交给会员页（VipActivity）
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * A receiver must register for exactly this action to get the pay result.
     */
    private static final String ACTION_WX_PAY_RESULT = "com.timuen.motohud.WX_PAY_RESULT";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // errMsg is the SDK's errStr when present. Otherwise it is picked from errCode: ERR_OK
        // gives success, ERR_USER_CANCEL gives cancelled, and any other code gives failed. For
        // example, errCode -2 with a null errStr yields "用户取消".
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String msg = resp.errStr;
            if (msg == null) {
                msg = resp.errCode == BaseResp.ErrCode.ERR_OK ? "支付成功"
                        : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "用户取消" : "支付失败";
            }
            // 会员页的接收器不导出，必须指定本应用包名
            sendBroadcast(new Intent(ACTION_WX_PAY_RESULT).setPackage(getPackageName())
                    .putExtra("errCode", resp.errCode).putExtra("errMsg", msg));
        }
        // Runs for every answer, including types other than pay, so the activity never stays open.
        finish();
    }
}
