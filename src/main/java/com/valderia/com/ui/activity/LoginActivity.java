/*
 * Signs a user in with an account name and password, or starts a WeChat sign-in request. Saved
 * credentials are put into the fields when the screen opens and again when a register or
 * forgotten-password page returns. login() checks the input and the agreement box, then hands a
 * LoginModel and the stored token to the presenter. showData and showError take the outcome: a
 * user-type success is stored through saveLogin before MainActivity opens, and anything else shows
 * a failure. The agreement line is a spanned text whose two titles open WebViewActivity with a URL
 * chosen for the current language.
 */
package com.valderia.com.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;
import cn.jpush.android.api.JPushInterface;
import com.allen.library.SuperButton;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valderia.com.App;
import com.valderia.com.Constant;
import com.valderia.com.R;
import com.valderia.com.model.LoginModel;
import com.valderia.com.model.LoginUserInfoModel;
import com.valderia.com.present.LoginPresent;
import com.valderia.com.utils.AppKit;
import com.valderia.com.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;
import com.zenrimex.cloud.duo.helper.JCDuo;

/**
 * Account + password login (agreement required), with show password, register, forgotten password
 * and WeChat sign-in.
 */
public class LoginActivity extends XActivity<LoginPresent> {
    /** WeChat application id of the app (sign-in answers come back to wxapi.WXEntryActivity). */
    public static final String WX_APP_ID = "wx_app_id";
    /**
     * Request code shared by the register and forgotten-password pages; onActivityResult matches
     * only this code and ignores the result code.
     */
    private static final int REQUEST_ACCOUNT = 1;

    @BindView(R.id.phone_number_edt)
    EditText phoneNumberEdt;
    @BindView(R.id.password_edt)
    EditText passwordEdt;
    @BindView(R.id.pwd_right_icon)
    ImageView pwd_right_icon;
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.text)
    TextView textView;
    @BindView(R.id.login_btn)
    SuperButton mBtnLogin;

    /**
     * Prefs used for the prefilled name and password, for the token sent with a login, and as the
     * store passed to saveLogin.
     */
    private SharedPref sp;
    private ProgressView progressView;
    /**
     * Starts false, so the password is masked until the eye icon is first tapped.
     */
    private boolean isPwdVisible;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public LoginPresent newP() {
        return new LoginPresent();
    }

    @Override
    protected boolean useToolbar() {
        return false;
    }

    @Override
    protected void init() {
        sp = SharedPref.getInstance(context);
        progressView = new ProgressView(context);
        textView.setText(getTextBuilder());
        // A transparent highlight stops the tapped link from being painted over while it is
        // pressed.
        textView.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the ClickableSpans in the agreement text would not receive
        // taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // thirdPartyCompliance runs each time the box becomes checked; unchecking it has no effect
        // here.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                App.getInstance().thirdPartyCompliance();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        fillAccount();
    }

    private void fillAccount() {
        // Each missing key falls back to "", so a first launch shows empty fields.
        phoneNumberEdt.setText(sp.getString("LoginName", ""));
        passwordEdt.setText(sp.getString("pwd", ""));
    }

    private SpannableStringBuilder getTextBuilder() {
        String agreement = getString(R.string.UserAgreement), policy = getString(R.string.PrivacyPolicy);
        // The app name and both titles are placed into the format string, and each title's span
        // position is then found in the result.
        String str = getString(R.string.PrivacyPolicy_Format, getString(R.string.Application_Name1), agreement, policy);
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        // indexOf returns the first match, so the span covers the first place the title text
        // appears in the formatted sentence.
        link(builder, str.indexOf(agreement), agreement, R.string.UserAgreement_URL_ZH, R.string.UserAgreement_URL_EN);
        link(builder, str.indexOf(policy), policy, R.string.PrivacyPolicy_URL_ZH, R.string.PrivacyPolicy_URL_EN);
        return builder;
    }

    private void link(SpannableStringBuilder builder, int start, String title, int urlZh, int urlEn) {
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), start, start + title.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }

            @Override
            public void onClick(@NonNull View widget) {
                // The language is read when the link is tapped, not when the text is built: "zh"
                // picks the Chinese URL and any other code picks the English one.
                String url = getString(AppKit.GetLanguage().equals("zh") ? urlZh : urlEn);
                Router.newIntent(context).to(WebViewActivity.class).putString("URL", url).putString("TitleStr", title).launch();
            }
        }, start, start + title.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @OnClick({R.id.pwd_right_icon, R.id.login_btn, R.id.register_tv, R.id.forget_pwd_tv, R.id.weChatRelative})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pwd_right_icon:
                isPwdVisible = !isPwdVisible;
                pwd_right_icon.setImageResource(isPwdVisible ? R.mipmap.password_show : R.mipmap.password_hide);
                // Both variants are combined with TYPE_CLASS_TEXT. Without the class bits the
                // variation flag alone would not describe a text field.
                passwordEdt.setInputType(isPwdVisible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT
                        : InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                // Moves the cursor back to the end of the password after the input type changes.
                passwordEdt.setSelection(passwordEdt.length());
                break;
            case R.id.login_btn:
                login();
                break;
            case R.id.register_tv:
                openAccountPage(R.string.RegisterVC_Title);
                break;
            case R.id.forget_pwd_tv:
                openAccountPage(R.string.ForgotPasswordVC_Title);
                break;
            case R.id.weChatRelative:
                loginWeChat();
                break;
            default:
                break;
        }
    }

    private void openAccountPage(int titleId) {
        // Both pages are the same activity; only the title resource id in the "title" extra
        // differs.
        Intent intent = new Intent(context, RegisterTwoActivity.class);
        intent.putExtra("title", titleId);
        startActivityForResult(intent, REQUEST_ACCOUNT);
    }

    private void login() {
        String name = phoneNumberEdt.getText().toString().trim();
        String pwd = passwordEdt.getText().toString().trim();
        // The checks run in order: name, then password, then agreement. Only the first failure is
        // shown. A name of spaces trims to "" and fails the first check.
        if (name.isEmpty()) {
            progressView.failed(getString(R.string.RegisterVC_PhoneNumberEmpty));
        } else if (pwd.isEmpty()) {
            progressView.failed(getString(R.string.LoginVC_PasswordPlaceHolder));
        } else if (!checkBox.isChecked()) {
            Toast.makeText(context, R.string.PrivacyPolicy_Title, Toast.LENGTH_SHORT).show();
        } else {
            LoginModel model = new LoginModel();
            model.Name = name;
            model.Pass = pwd;
            // The push registration id is sent with the login.
            model.RegId = JPushInterface.getRegistrationID(context);
            progressView.show();
            // The token comes from prefs and is "" when nothing has been saved yet.
            getP().loadData(sp.getString("Access_Token", ""), model);
        }
    }

    private void loginWeChat() {
        // The final true asks the SDK to check the app signature.
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, R.string.start_wechat_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        api.registerApp(WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        // The sign-in answer is not handled in this class. This method only checks that WeChat is
        // installed, registers the app id and sends the request.
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ACCOUNT) {
            fillAccount();
        }
    }

    public void showData(LoginUserInfoModel model) {
        // Success needs both State 0 and the user login type. Any other login type is shown as a
        // failure, using the server message or a fallback text when the message is null.
        if (model.State == 0 && model.LoginType == Constant.LoginType_User) {
            progressView.hide();
            // The password is read again from the field when the response arrives, so it is
            // trimmed the same way as the value that was sent.
            saveLogin(context, sp, model, passwordEdt.getText().toString().trim());
            startActivity(new Intent(context, MainActivity.class));
            finish();
        } else {
            progressView.failed(model.Message == null ? getString(R.string.LoginVC_Tips_LoginFail) : model.Message);
        }
    }

    public void showError(NetError error) {
        // Every network error shows the same message, whatever its kind.
        progressView.failed(R.string.App_Tips_NetWorkFailed);
    }

    /** Keeps a user login as ShowActivity does, plus the password for the next silent login. */
    public static void saveLogin(android.content.Context context, SharedPref sp, LoginUserInfoModel model, String pwd) {
        // Writes the profile fields, token and password under the keys that fillAccount, login and
        // other screens read back, and also sets the in-memory Constant.User.Token.
        sp.putInt("UserId", model.Item.UserId);
        sp.putString("UserName", model.Item.Username);
        sp.putString("LoginName", model.Item.LoginName);
        sp.putString("UserHeadImage", model.Item.Avatar);
        sp.putString("AppDownloadURL", model.Item.CodeUrl);
        sp.putString("UserEmail", model.Item.Email);
        sp.putString("TimeZone", model.Item.Timezone);
        sp.putInt("DeviceCount", model.Item.DeviceCount);
        sp.putInt("LoginType", model.LoginType);
        sp.putString("Access_Token", model.AccessToken);
        sp.putString("pwd", pwd);
        Constant.User.Token = model.AccessToken;
        App.getInstance().setPush();
        // Only ThirdType 4 and 5 entries are kept; other types are skipped. If two entries share a
        // type, the later one overwrites the stored name.
        if (model.ThirdVideoList != null) {
            for (LoginUserInfoModel.ThirdVideoBean third : model.ThirdVideoList) {
                if (third.ThirdType == 4) {
                    sp.putString("ThirdUserName", third.ThirdUserName);
                    // A login is attempted only when the client state is not 3, so a client
                    // already in that state is left alone.
                    if (new JCDuo().getClient().getState() != 3) {
                        new JCDuo().tryLogin();
                    }
                } else if (third.ThirdType == 5) {
                    sp.putString("ThirdName_Agora", third.ThirdUserName);
                }
            }
        }
    }
}
