/*
 * Receives the answer that the WeChat SDK delivers to this activity and turns an accepted sign-in
 * into an app session. A fresh start and a reused instance both pass their intent to the SDK
 * handler, which calls back onResp. Only a successful auth answer starts the network sign-in. The
 * activity closes on every branch, after the network answer when a request was made. The auth code
 * is what gets stored as ThirdID and passed to the bind screen.
 */
package com.valderia.com.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valderia.com.R;
import com.valderia.com.model.LoginModel;
import com.valderia.com.model.LoginUserInfoModel;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.valderia.com.ui.activity.BindAccountActivity;
import com.valderia.com.ui.activity.LoginActivity;
import com.valderia.com.ui.activity.MainActivity;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

import okhttp3.Call;

/**
 * WeChat sign-in answer (LoginActivity's SendAuth): a granted one signs in with its id (NetApi.LoginWechat); a known id
 * opens Main, an unknown one BindAccountActivity (extra ThirdId); any other answer returns to Login.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent depends on onCreate having run
     * first.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same app id that LoginActivity uses for its request; the third argument turns
        // on the SDK's signature check.
        api = WXAPIFactory.createWXAPI(this, LoginActivity.WX_APP_ID, true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an existing instance receives a newer answer, setIntent makes later getIntent()
        // calls return that answer instead of the starting one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests that start from WeChat are ignored; only answers are handled.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The type is checked before the cast, so answers of other commands are never cast to
        // SendAuth.Resp; a cancel or denial just closes.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            loginWeChat(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    /**
     * thirdId is the code from SendAuth.Resp; it is sent together with this device's JPush
     * registration id.
     */
    private void loginWeChat(String thirdId) {
        LoginModel model = new LoginModel();
        model.ThirdId = thirdId;
        model.RegId = JPushInterface.getRegistrationID(this);
        NetApi.LoginWechat(model, new JsonCallback<LoginUserInfoModel>() {
            @Override
            public void onResponse(LoginUserInfoModel response, int id) {
                // State 0 stores ThirdID, then saveLogin persists the session with an empty last
                // argument. Main then becomes the root of a fresh task, which clears the task this
                // activity belongs to.
                if (response.State == 0) {
                    SharedPref sp = SharedPref.getInstance(WXEntryActivity.this);
                    sp.putString("ThirdID", thirdId);
                    LoginActivity.saveLogin(WXEntryActivity.this, sp, response, "");
                    startActivity(new Intent(WXEntryActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                } else {
                    // Every non-zero State, not only an unknown id, leads to binding with the same
                    // code.
                    startActivity(new Intent(WXEntryActivity.this, BindAccountActivity.class).putExtra("ThirdId", thirdId));
                }
                finish();
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                // A network failure shows a toast and closes without retrying, and nothing is
                // stored.
                Toast.makeText(WXEntryActivity.this, R.string.App_Tips_NetWorkFailed, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
