/*
 * Links a third-party sign-in id, passed as the extra ThirdId, to an existing account. The click
 * handler toggles password visibility, opens registration, or checks that both fields are filled.
 * bind then posts the account, password, ThirdId and push registration id as JSON to the login
 * endpoint. On State 0 the third id and the login are saved and MainActivity starts as a fresh
 * task; any other state, or a network error, is shown through progressView.
 */
package com.valderia.com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import cn.jpush.android.api.JPushInterface;
import com.allen.library.SuperButton;
import com.valderia.com.R;
import com.valderia.com.model.LoginModel;
import com.valderia.com.model.LoginUserInfoModel;
import com.valderia.com.net.Api;
import com.valderia.com.net.GsonProvider;
import com.valderia.com.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Binds a WeChat sign-in (extra ThirdId) to an existing account: log in with account and password
 * plus the third id, or go to registration.
 */
public class BindAccountActivity extends XActivity<Object> {
    @BindView(R.id.phone_number_edt)
    EditText phoneNumberEdt;
    @BindView(R.id.password_edt)
    EditText passwordEdt;
    @BindView(R.id.pwd_right_icon)
    ImageView pwd_right_icon;
    @BindView(R.id.login_btn)
    SuperButton mBtnLogin;
    @BindView(R.id.register_tv)
    TextView register_tv;

    /**
     * sp and progressView are created in initData, so the click handling depends on it having run.
     */
    private SharedPref sp;
    private ProgressView progressView;
    /**
     * Starts false, which matches the masked password field; each tap on the icon flips it.
     */
    private boolean isPwdVisible;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_account;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.start_bind_account);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        sp = SharedPref.getInstance(context);
        progressView = new ProgressView(context);
    }

    @OnClick({R.id.pwd_right_icon, R.id.login_btn, R.id.register_tv})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.pwd_right_icon) {
            isPwdVisible = !isPwdVisible;
            pwd_right_icon.setImageResource(isPwdVisible ? R.mipmap.password_show : R.mipmap.password_hide);
            // The input type switches between masked and visible text. TYPE_CLASS_TEXT is needed
            // in both cases because the variation flags only modify a class.
            passwordEdt.setInputType(isPwdVisible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT
                    : InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else if (view.getId() == R.id.register_tv) {
            startActivity(new Intent(context, RegisterTwoActivity.class).putExtra("title", R.string.RegisterVC_Title));
        } else if (phoneNumberEdt.getText().toString().trim().isEmpty()) {
            progressView.failed(getString(R.string.RegisterVC_PhoneNumberEmpty));
        } else if (passwordEdt.getText().toString().trim().isEmpty()) {
            progressView.failed(getString(R.string.LoginVC_PasswordPlaceHolder));
        } else {
            bind();
        }
    }

    private void bind() {
        LoginModel model = new LoginModel();
        model.Name = phoneNumberEdt.getText().toString().trim();
        model.Pass = passwordEdt.getText().toString().trim();
        // Null when the caller gave no ThirdId extra.
        model.ThirdId = getIntent().getStringExtra("ThirdId");
        model.RegId = JPushInterface.getRegistrationID(context);
        progressView.show();
        // The model is serialised with the app's shared Gson instance and sent as a UTF-8 JSON
        // body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(model));
        Api.getGankService().login("", body)
                .compose(XApi.<LoginUserInfoModel>getApiTransformer())
                .compose(XApi.<LoginUserInfoModel>getScheduler())
                .compose(this.<LoginUserInfoModel>bindToLifecycle())
                .subscribe(new ApiSubcriber<LoginUserInfoModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        progressView.failed(R.string.App_Tips_NetWorkFailed);
                    }

                    @Override
                    public void onNext(LoginUserInfoModel result) {
                        if (result.State == 0) {
                            progressView.hide();
                            // The third id is kept under ThirdID, alongside the login that
                            // saveLogin stores.
                            sp.putString("ThirdID", model.ThirdId);
                            LoginActivity.saveLogin(context, sp, result, model.Pass);
                            // NEW_TASK combined with CLEAR_TASK removes this screen and any
                            // earlier sign-in screens from the back stack, so Back leaves the app
                            // instead of returning here.
                            startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            finish();
                        } else {
                            // A non-zero State keeps the user on this screen and shows the
                            // server's message.
                            progressView.failed(result.Message);
                        }
                    }
                });
    }
}
