// Stand-in for the WeChat OpenSDK (needs the WeChat app): WeChat counts as installed only if the package manager knows
// com.tencent.mm; a request is handed to it as an intent (action REQUEST, its type and public fields as extras). A payment is
// answered "cancelled" (-2) at once through the app's wxapi entry activity, unless a test set the next answer; so is a
// sign-in a test set the answer for, else WeChat's user answers it (answer()). A granted sign-in carries as its code the id
// of the WeChat user of this phone (one per process).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;

public final class WXAPIFactory {
    /** The action of a request handed to WeChat, and the extra with the request's type (ConstantsAPI). */
    public static final String REQUEST = "com.tencent.mm.standin.REQUEST";
    public static final String TYPE = "standin_wx_type";
    private static final String ERR = "standin_wx_errCode";
    private static Integer nextErrCode;
    private static final String USER = "wx-" + Long.toHexString(new java.util.Random().nextLong());

    private WXAPIFactory() {}

    /** Test hook: the next payment / sign-in answer carries this errCode (e.g. 0 paid) instead of -2, at once. */
    public static synchronized void answerNext(int errCode) { nextErrCode = errCode; }

    /** WeChat's answer (errCode) to a request it was handed: the intent that starts the app's wxapi entry activity. */
    public static Intent answer(Context context, Intent request, int errCode) {
        int type = request.getIntExtra(TYPE, 0);
        String entry = type == ConstantsAPI.COMMAND_PAY_BY_WX ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
        return new Intent().setClassName(context, context.getPackageName() + entry)
                .putExtra(TYPE, type).putExtra(ERR, errCode).putExtra("transaction", request.getStringExtra("transaction"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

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
                Intent request = new Intent(REQUEST).setPackage("com.tencent.mm").putExtra(TYPE, type).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                for (Field f : req.getClass().getFields()) {
                    try {
                        Object value = f.get(req);
                        if (value != null) request.putExtra(f.getName(), String.valueOf(value));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
                app.startActivity(request);
                if (type != ConstantsAPI.COMMAND_PAY_BY_WX && type != ConstantsAPI.COMMAND_SENDAUTH) return true;
                Integer err;
                synchronized (WXAPIFactory.class) { err = nextErrCode; nextErrCode = null; }
                if (err == null && type == ConstantsAPI.COMMAND_SENDAUTH) return true; // WeChat's user answers
                if (err == null) err = BaseResp.ErrCode.ERR_USER_CANCEL;
                Intent answer = answer(app, request, err);
                if (app.getPackageManager().resolveActivity(answer, 0) != null) app.startActivity(answer);
                return true;
            }

            @Override public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(TYPE)) return false;
                BaseResp resp = intent.getIntExtra(TYPE, 0) == ConstantsAPI.COMMAND_PAY_BY_WX ? new PayResp() : new SendAuth.Resp();
                resp.errCode = intent.getIntExtra(ERR, BaseResp.ErrCode.ERR_USER_CANCEL);
                resp.transaction = intent.getStringExtra("transaction");
                if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) ((SendAuth.Resp) resp).code = USER;
                handler.onResp(resp);
                return true;
            }
        };
    }
}
