// Stand-in for the WeChat OpenSDK (needs the WeChat app): WeChat counts as installed only if the package manager knows
// com.tencent.mm; then payment and sign-in answer "cancelled" (-2) through the app's wxapi entry activities unless a
// test set the next answer. A granted sign-in carries as its code the id of the WeChat user of this phone (one per process).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

public final class WXAPIFactory {
    private static final String TYPE = "standin_wx_type", ERR = "standin_wx_errCode", TRANSACTION = "standin_wx_transaction";
    private static Integer nextErrCode;
    private static final String USER = "wx-" + Long.toHexString(new java.util.Random().nextLong());

    private WXAPIFactory() {}

    /** Test hook: the next payment / sign-in answer carries this errCode (e.g. 0 paid) instead of -2. */
    public static synchronized void answerNext(int errCode) { nextErrCode = errCode; }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        Context app = context.getApplicationContext();
        return new IWXAPI() {
            @Override public boolean registerApp(String id) { return isWXAppInstalled(); }

            @Override public boolean isWXAppInstalled() {
                try {
                    app.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled()) return false;
                int type = req.getType();
                if (type != ConstantsAPI.COMMAND_PAY_BY_WX && type != ConstantsAPI.COMMAND_SENDAUTH) return true;
                int err;
                synchronized (WXAPIFactory.class) { err = nextErrCode == null ? BaseResp.ErrCode.ERR_USER_CANCEL : nextErrCode; nextErrCode = null; }
                String entry = type == ConstantsAPI.COMMAND_PAY_BY_WX ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
                Intent answer = new Intent().setClassName(app, app.getPackageName() + entry)
                        .putExtra(TYPE, type).putExtra(ERR, err).putExtra(TRANSACTION, req.transaction)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (app.getPackageManager().resolveActivity(answer, 0) != null) app.startActivity(answer);
                return true;
            }

            @Override public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(TYPE)) return false;
                BaseResp resp = intent.getIntExtra(TYPE, 0) == ConstantsAPI.COMMAND_PAY_BY_WX ? new PayResp() : new SendAuth.Resp();
                resp.errCode = intent.getIntExtra(ERR, BaseResp.ErrCode.ERR_USER_CANCEL);
                resp.transaction = intent.getStringExtra(TRANSACTION);
                if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) ((SendAuth.Resp) resp).code = USER;
                handler.onResp(resp);
                return true;
            }
        };
    }
}
