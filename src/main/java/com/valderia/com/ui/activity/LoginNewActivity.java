/*
 * Signs a user in with a phone number and an SMS verification code. The login button is enabled
 * only while both fields hold text. Tapping the get-code label checks the number's length, starts
 * a 60-second countdown on that label and asks the presenter for a code. Tapping login sends the
 * trimmed phone and code through the presenter with the stored access token. showData then either
 * saves the profile and opens MainActivity, or, on State 99, wipes the session and restarts this
 * screen.
 */
package com.valderia.com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.allen.library.SuperButton;
import com.valderia.com.App;
import com.valderia.com.Constant;
import com.valderia.com.R;
import com.valderia.com.model.CodeModel;
import com.valderia.com.model.GetCodeRequestModel;
import com.valderia.com.model.LoginUserInfoModel;
import com.valderia.com.model.NewLoginRequestModel;
import com.valderia.com.present.NewLoginPresent;
import com.valderia.com.view.ProgressView;
import com.zenrimex.cloud.duo.helper.JCDuo;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginNewActivity extends XActivity<NewLoginPresent> {

    @BindView(R.id.phoneEdit)
    EditText phoneEdit;
    @BindView(R.id.codeEdit)
    EditText codeEdit;
    @BindView(R.id.login_getyan)
    TextView loginGetyan;
    @BindView(R.id.loginBtn)
    SuperButton loginBtn;
    /**
     * Assigned in init and read by showData, so init must have run before a login result is shown.
     */
    private SharedPref sp;

    @Override
    protected void init() {
        super.init();
        sp = SharedPref.getInstance(context);
        phoneEdit.setText(sp.getString("LoginName",""));
    }
    private CodeModel codeModel=new CodeModel();

    /**
     * 初始化数据
     *
     * @param savedInstanceState 保存的状态
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // These request objects are created once and refilled on each click, so every later
        // request reuses the same instance.
        progressView = new ProgressView(context);
        newLoginRequestModel = new NewLoginRequestModel();
        getCodeRequestModel = new GetCodeRequestModel();
        // Formatted once here, as fourteen digits from year down to second in local time; every
        // code request from this activity instance carries this same value.
        date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    @Override
    protected boolean useToolbar() {
        return false;
    }

    @Override
    protected void initListener() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher checks its own new text against the other field's current text, so
                // clearing either field disables the button.
                if ((!s.toString().isEmpty()) && (!codeEdit.getText().toString().isEmpty())) {
                    loginBtn.setEnabled(true);
                } else {
                    loginBtn.setEnabled(false);
                }
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if ((!s.toString().isEmpty()) && (!phoneEdit.getText().toString().isEmpty())) {
                    loginBtn.setEnabled(true);
                } else {
                    loginBtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.newlogin;
    }

    @Override
    public NewLoginPresent newP() {
        return new NewLoginPresent();
    }

    @OnClick({R.id.loginBtn, R.id.login_getyan, R.id.oneClickLogin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loginBtn:
                // Only trimming happens here; the sole check is the enable rule on the button.
                newLoginRequestModel.Phone = phoneEdit.getText().toString().trim();
                newLoginRequestModel.Code = codeEdit.getText().toString().trim();
                progressView.show();
                getP().newLogin(SharedPref.getInstance(context).getString("Access_Token", ""), newLoginRequestModel);
                break;
            case R.id.login_getyan:
                // Not trimmed, unlike the login values, so surrounding spaces count toward the
                // length check.
                loginPhone = phoneEdit.getText().toString();
                // Only the character count is checked: a 10- or 12-character entry gets the toast
                // and no request is sent.
                if (loginPhone.length() != 11) {
                    Toast.makeText(this, "请输入有效的手机号码", Toast.LENGTH_LONG).show();
                } else {
                    getCodeRequestModel.phone=loginPhone;
                    getCodeRequestModel.timestamp=date;
                    // 60000 ms with 1000 ms ticks counts the label down once a second for a
                    // minute, keeping it unclickable until the end.
                    timerCount = new LoginCountDown(loginGetyan, 60000, 1000);
                    timerCount.start();
                    getP().getCode(SharedPref.getInstance(context).getString("Access_Token",""),getCodeRequestModel);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every network error shows the same fixed failure text, whatever its cause.
     */
    public void showError(NetError error) {
        progressView.failed(getResources().getString(R.string.App_Tips_NetWorkFailed));
    }

    @Override
    protected void onDestroy() {
        // Cancelled so no tick updates the label after destruction; it is null if no code was ever
        // requested.
        if (timerCount != null) {
            timerCount.cancel();
        }
        super.onDestroy();
    }

    String loginPhone,vCode,date;
    private ProgressView progressView;
    private LoginCountDown timerCount;
    NewLoginRequestModel newLoginRequestModel;
    GetCodeRequestModel getCodeRequestModel;

    public void showData(LoginUserInfoModel result) {
        // State 0 with any login type other than the user type only hides the progress view and
        // leaves this screen open.
        if (result.State == 0) {
            progressView.hide();
                if (result.LoginType == Constant.LoginType_User) {
                    sp.putInt("UserId", result.Item.UserId);
                    sp.putString("UserName", result.Item.Username);
                    sp.putString("LoginName", result.Item.LoginName);
                    sp.putString("UserHeadImage", result.Item.Avatar);
                    sp.putString("AppDownloadURL", result.Item.CodeUrl);
                    sp.putString("UserEmail", result.Item.Email);
                    sp.putString("TimeZone", result.Item.Timezone);
                    sp.putInt("DeviceCount", result.Item.DeviceCount);
                    sp.putInt("LoginType", result.LoginType);
                    sp.putString("Access_Token", result.AccessToken);
                    sp.putString("pwd", codeEdit.getText().toString().trim());
                    sp.putBoolean("LoginSuccess", true);
                    Constant.User.Token = result.AccessToken;
                    App.getInstance().setPush();
                    // Every entry with ThirdType 4 stores its user name, so the last such entry
                    // wins, and each one may start a JCDuo login.
                    for (int i = 0; i < result.ThirdVideoList.size(); i++) {
                        if (result.ThirdVideoList.get(i).ThirdType == 4 ) {
                            sp.putString("ThirdUserName",result.ThirdVideoList.get(i).ThirdUserName);
                            int state = new JCDuo().getClient().getState();
                            // 3: client already logged in
                            if (state != 3) {
                                new JCDuo().tryLogin();
                            }
                        }
                    }

                    startActivity(new Intent(context, MainActivity.class));
                    // Finishing removes this screen so Back from MainActivity does not return to
                    // it.
                    finish();
            }
        } else if (result.State == 99) {
            progressView.hide();
            sp.putString("Access_Token", "");
            Constant.User.Token="";
            JPushInterface.clearAllNotifications(context);
            JCDuo jcDuo = new JCDuo();
            jcDuo.getClient().logout();
            App.getInstance().stopJPush();
            SharedPref.getInstance(context).customClear();
            Intent intent = new Intent(context, LoginNewActivity.class);
            intent.putExtra("Type", "LoginOut");
            // CLEAR_TASK with NEW_TASK drops every activity in the task, this one included, and
            // starts a fresh login screen tagged with Type LoginOut.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            // Any other state shows the server's Message as a failure.
            progressView.failed(result.Message);
        }
    }

}
