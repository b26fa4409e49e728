/*
 * Runs one screen for two flows, registering a new account and resetting a forgotten password. The
 * flow is chosen by the string resource id passed as the "title" extra, and the user works on
 * either a phone tab or an email tab. tabMark, iScomplete and the per-tab cached texts tie the
 * input watcher, the send-code button, tab switching and validation together. Phone codes go
 * straight to NetApi.SendMsg, while email codes, registration and reset requests go through
 * RegisterTwoPresent. The public show* methods take result models, show the outcome on the
 * ProgressView and, on success, save the credentials and close the screen.
 */
package com.valderia.com.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.allen.library.SuperButton;
import com.blankj.utilcode.util.LogUtils;
import com.valderia.com.App;
import com.valderia.com.R;
import com.valderia.com.model.ChangePasswordNeedSMSCodeModel;
import com.valderia.com.model.MobModel;
import com.valderia.com.model.RegisterEmailRequestModel;
import com.valderia.com.model.RegisterRequestModel;
import com.valderia.com.model.RegisterReturnModel;
import com.valderia.com.model.SendCodeForEmailRequestModel;
import com.valderia.com.model.StateModel;
import com.valderia.com.net.JsonCallback;
import com.valderia.com.net.NetApi;
import com.valderia.com.present.RegisterTwoPresent;
import com.valderia.com.utils.AppKit;
import com.valderia.com.utils.InputFilterUtils;
import com.valderia.com.view.CountDownButton;
import com.valderia.com.view.ProgressView;
import com.gyf.immersionbar.ImmersionBar;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * The generic argument sets the presenter that getP() returns; newP() creates it.
 */
public class RegisterTwoActivity extends XActivity<RegisterTwoPresent> {
    /**
     * 10000 ms, so a sent-code hint stays visible for 10 seconds after the last successful send on
     * its channel.
     */
    private static final long VERIFICATION_HINT_VISIBLE_DURATION_MS = 10000L;

    @BindView(R.id.Acount_ImageView)
    ImageView Acount_ImageView;
    @BindView(R.id.register_sbt)
    SuperButton register_sbt;
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.code_edt)
    EditText codeEdt;
    @BindView(R.id.pwd_edt)
    EditText pwdEdt;
    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.titleRelative)
    RelativeLayout titleRelative;
    /**
     * True while no code request or countdown is pending. The text watcher re-enables SendBtn only
     * while this is true. A send click sets it false, and it returns to true when the countdown
     * ends, a send fails or the tab changes.
     */
    private boolean iScomplete = true;
    /**
     * Bound to the main looper, so the hide runnables run on the UI thread and may touch views.
     */
    private final Handler verificationHintHandler = new Handler(Looper.getMainLooper());
    /**
     * Each channel has its own runnable, so a resend on one tab can cancel and reschedule its
     * timer without affecting the other tab.
     */
    private final Runnable hidePhoneVerificationHint = () -> {
        isPhoneVerificationSent = false;
        updateVerificationHintVisibility();
    };
    private final Runnable hideEmailVerificationHint = () -> {
        isEmailVerificationSent = false;
        updateVerificationHintVisibility();
    };
    @BindView(R.id.phone_number_edt)
    EditText phoneNumberEdt;
    @BindView(R.id.view_line1)
    View view_line1;
    @BindView(R.id.Phone_View)
    View Phone_View;
    @BindView(R.id.Email_View)
    View Email_View;
    @BindView(R.id.pwd_visible_iv)
    ImageView pwd_visible_iv;
    @BindView(R.id.accountText)
    TextView accountText;
    @BindView(R.id.AreaCode)
    TextView AreaCode;
    @BindView(R.id.send_btn)
    CountDownButton SendBtn;
    @BindView(R.id.Phone_Tab)
    RelativeLayout Phone_Tab;
    @BindView(R.id.Email_Tab)
    RelativeLayout Email_Tab;
    @BindView(R.id.text)
    TextView textView;
    @BindView(R.id.tab_linear)
    LinearLayout tab_linear;
    @BindView(R.id.register_verification_sent_hint)
    TextView registerVerificationSentHint;
    /**
     * Each flag records that its channel had a successful send within the last 10 seconds. Only
     * the flag of the current tab decides whether the hint is shown.
     */
    private boolean isPhoneVerificationSent;
    private boolean isEmailVerificationSent;

    /**
     * Holds "AreaCode" (read with default 86) and receives LoginName, UserName and pwd after a
     * successful request.
     */
    private SharedPref globalVariablesp;
    private boolean isPwdVisible;
    /**
     * String resource id that selects the flow: RegisterVC_Title leads to register(),
     * ForgotPasswordVC_Title leads to findPassword(). The extra is required, because getString(-1)
     * throws Resources.NotFoundException.
     */
    private int titleID;
    private ProgressView progressView;
    @Override
    protected void init() {
        progressView = new ProgressView(context);
        globalVariablesp = SharedPref.getInstance(context);
        titleID = getIntent().getIntExtra("title", -1);

        register_sbt.setText(getString(titleID));
        // Non-Chinese locales hide the tab row and force the email tab. tabMark is set before
        // setTabView() so the email layout is the one applied.
        if (!AppKit.GetLanguage().contains("zh")) {
            tab_linear.setVisibility(View.GONE);
            tabMark = 2;
            setTabView();
        }
        // LinkMovementMethod is what lets the ClickableSpans receive taps. The transparent
        // highlight stops a colored box from flashing over a tapped link.
        textView.setText( getTextBuilder());
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Finds the first occurrence of each title in the formatted sentence and colors it and makes
     * it clickable. Both titles must appear in the format, otherwise indexOf returns -1 and
     * setSpan throws.
     */
    public SpannableStringBuilder getTextBuilder() {
        String str = getString(R.string.PrivacyPolicy_Format, getString(R.string.Application_Name1), getString(R.string.UserAgreement), getString(R.string.PrivacyPolicy));
        SpannableStringBuilder builder = new SpannableStringBuilder(str);

        int start = str.indexOf(getString(R.string.UserAgreement));
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), start, start + getString(R.string.UserAgreement).length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new UserServicesClick(), start, start + getString(R.string.UserAgreement).length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);

        start = str.indexOf(getString(R.string.PrivacyPolicy));
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), start, start + getString(R.string.PrivacyPolicy).length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new PrivacyPolicyClick(), start, start + getString(R.string.PrivacyPolicy).length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * The empty updateDrawState drops ClickableSpan's default link color and underline, so only
     * the ForegroundColorSpan color shows.
     */
    private class UserServicesClick extends ClickableSpan {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
        }

        @Override
        public void onClick(@NonNull View widget) {
            // This is an exact match on "zh", while init uses contains("zh"). A language value
            // that only contains "zh" keeps the tabs visible but opens the English page.
            if (AppKit.GetLanguage().equals("zh")) {
                urlStr = getString(R.string.UserAgreement_URL_ZH);
            } else {
                urlStr = getString(R.string.UserAgreement_URL_EN);
            }
            // Goes through the shared urlStr field and opens WebViewActivity with the "URL" and
            // "TitleStr" extras.
            Router.newIntent(context).to(WebViewActivity.class).putString("URL", urlStr).putString("TitleStr", getString(R.string.UserAgreement)).launch();
        }
    }

    private class PrivacyPolicyClick extends ClickableSpan {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (AppKit.GetLanguage().equals("zh")) {
                urlStr = getString(R.string.PrivacyPolicy_URL_ZH);
            } else {
                urlStr = getString(R.string.PrivacyPolicy_URL_EN);
            }
            Router.newIntent(context).to(WebViewActivity.class).putString("URL", urlStr).putString("TitleStr", getString(R.string.PrivacyPolicy)).launch();
        }
    }

    /**
     * mark 1 means the dialog came from the area-code tap, so agreeing continues to
     * AreaCodeActivity. Any other mark continues to register() or findPassword() according to
     * titleID. The dialog cannot be cancelled by back or by touching outside, and the negative
     * callback does nothing.
     */
    public void showAgreeDialog(int mark) {
        String str = getString(R.string.PrivacyPolicy_Dialog_Format, getString(R.string.Application_Name1), getString(R.string.UserAgreement), getString(R.string.PrivacyPolicy), getString(R.string.PrivacyPolicy_Agree), getString(R.string.UserAgreement), getString(R.string.PrivacyPolicy));
        TextView content = new MaterialDialog.Builder(context).title(getString(R.string.PrivacyPolicy_Title)).content(str).positiveText(getString(R.string.PrivacyPolicy_Agree)).cancelable(false).canceledOnTouchOutside(false).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                App.getInstance().thirdPartyCompliance();
                // Checking programmatically leaves isPressed() false, so the checkbox listener
                // does not call thirdPartyCompliance a second time.
                checkBox.setChecked(true);
                if (mark == 1) {
                    Intent area_intent = new Intent(context, AreaCodeActivity.class);
                    startActivity(area_intent);
                } else if (titleID == R.string.RegisterVC_Title) {
                    register();
                } else if (titleID == R.string.ForgotPasswordVC_Title) {
                    findPassword();
                }

            }
        }).negativeText(getString(R.string.PrivacyPolicy_UnAgree)).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            }
        }).show().getContentView();

        // The spans are applied after show() by replacing the content text. The format places each
        // title twice, so indexOf and lastIndexOf mark both copies. If a title appears only once,
        // both spans land on the same range.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        //设置文字指定位置颜色
        int start = str.indexOf(getString(R.string.UserAgreement));
        int end = str.lastIndexOf(getString(R.string.UserAgreement));
        LogUtils.e("indexOf=" + start + ",lastIndexOf=" + end);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), start, start + getString(R.string.UserAgreement).length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), end, end + getString(R.string.UserAgreement).length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new UserServicesClick(), start, start + getString(R.string.UserAgreement).length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new UserServicesClick(), end, end + getString(R.string.UserAgreement).length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = str.indexOf(getString(R.string.PrivacyPolicy));
        end = str.lastIndexOf(getString(R.string.PrivacyPolicy));
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), start, start + getString(R.string.PrivacyPolicy).length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), end, end + getString(R.string.PrivacyPolicy).length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new PrivacyPolicyClick(), start, start + getString(R.string.PrivacyPolicy).length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new PrivacyPolicyClick(), end, end + getString(R.string.PrivacyPolicy).length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(builder);
    }

    /**
     * 1 is the phone tab and 2 is the email tab. It starts as 1 unless init forces email.
     */
    private int tabMark = 1;

    @Override
    protected void initListener() {

        // SendBtn is enabled only when the field is non-empty and iScomplete is true. The phone
        // tab accepts any text, and the email tab needs a valid email address; && binds tighter
        // than ||. Clearing the field always disables the button and resets its label, even during
        // a countdown.
        phoneNumberEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()) {
                    if (iScomplete) {
                        if (tabMark == 1 || tabMark == 2 && InputFilterUtils.isEmailFormat(phoneNumberEdt.getText().toString())) {
                            SendBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
                            SendBtn.setEnableCountDown(true);
                            SendBtn.setClickable(true);
                        }
                    }
                } else {
                    SendBtn.setTextColor(getResources().getColor(R.color.color_edt_gray));
                    SendBtn.setText(R.string.RegisterVC_GetVerification);
                    SendBtn.setEnableCountDown(false);
                    SendBtn.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The button starts disabled until the watcher sees usable input.
        SendBtn.setEnableCountDown(false);
        SendBtn.setClickable(false);
        SendBtn.setTextColor(getResources().getColor(R.color.color_edt_gray));
        SendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("SendBtn,setOnClickListener");
                // The emptiness check uses the raw text, and the trimmed text is what gets sent.
                if (phoneNumberEdt.getText().toString().equals("")) {
                    if (tabMark == 1) {
                        progressView.failed(context.getResources().getString(R.string.RegisterVC_PhoneNumberEmpty));
                    } else if (tabMark == 2) {
                        progressView.failed(context.getResources().getString(R.string.RegisterVC_InputEmail));
                    }
                } else {
                    // Cleared before the request so the watcher cannot re-enable the button while
                    // a send is in flight.
                    iScomplete = false;
                    SendBtn.setTextColor(getResources().getColor(R.color.color_edt_gray));
                    String phoneStr = phoneNumberEdt.getText().toString().trim();
                    if (tabMark == 1) {
                        // Zone is the saved area code as a string, for example "86" when none has
                        // been chosen.
                        sendCode(globalVariablesp.getInt("AreaCode", 86) + "", phoneStr);
                    } else if (tabMark == 2) {
                        // codeType 1 requests a registration code and 3 requests a password-reset
                        // code. The same values go into the later register and reset requests.
                        if (titleID == R.string.RegisterVC_Title) {
                            sendEmailCode(phoneStr, 1);
                        } else if (titleID == R.string.ForgotPasswordVC_Title) {
                            sendEmailCode(phoneStr, 3);
                        }
                    }
                }
            }
        });
        // Runs when the countdown finishes and makes the button usable again.
        SendBtn.setOnCountDownTimerListener(new CountDownButton.OnCountDownTimerListener() {
            @Override
            public void onCountDownTimer() {
                iScomplete = true;
                SendBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
                SendBtn.setText(R.string.RegisterVC_GetVerification);
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed() separates a user tap from setChecked(true) in the dialog. Unchecking
                // has no effect.
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        App.getInstance().thirdPartyCompliance();
                    }
                }
            }
        });
    }

    /**
     * Shows no progress here, unlike sendCode. showCodeData handles the email-side result and
     * marks the email hint.
     */
    public void sendEmailCode(String email, int codeType) {
        SendCodeForEmailRequestModel model = new SendCodeForEmailRequestModel();
        model.codeType = codeType;
        model.LoginName = email;
        getP().sendCodeForEmail(model);
    }

    /**
     * State 0 counts as success and starts the phone hint. Any failure restores the button and
     * removes the countdown so the user can retry immediately.
     */
    public void sendCode(String areaCode, String phone) {
        progressView.show();
        MobModel phone_sending = new MobModel();
        phone_sending.Phone = phone;
        phone_sending.Zone = areaCode;
        NetApi.SendMsg(phone_sending, new JsonCallback<StateModel>() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                progressView.failed(R.string.App_Tips_NetWorkFailed);
                iScomplete = true;
                SendBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
                SendBtn.setText(R.string.RegisterVC_GetVerification);
                SendBtn.removeCountDown();
            }

            @Override
            public void onResponse(StateModel response, int tag) {
                if (response.State == 0) {
                    showVerificationSentHint(true);
                    progressView.success(getString(R.string.App_Success));
                } else {
                    // Falls back to App_Fail when the server Message is empty.
                    progressView.failed(TextUtils.isEmpty(response.Message) ? getString(R.string.App_Fail) : response.Message);
                    iScomplete = true;
                    SendBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
                    SendBtn.setText(R.string.RegisterVC_GetVerification);
                    SendBtn.removeCountDown();
                }
            }
        });
    }

    /**
     * Adds the status-bar height as the title bar's top margin, because useToolbar() returns false
     * and the layout draws its own title bar.
     */
    @Override
    protected void initView() {
        ((RelativeLayout.LayoutParams) titleRelative.getLayoutParams()).topMargin = ImmersionBar.getStatusBarHeight(context);
        int witchVC = getIntent().getIntExtra("title", 0);
        titleText.setText(getString(witchVC));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_two;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public RegisterTwoPresent newP() {
        return new RegisterTwoPresent();
    }

    @Override
    protected boolean useToolbar() {
        return false;
    }

    @Override
    protected String setToolbarTitle() {
        return getString(getIntent().getIntExtra("title", 0));
    }

    @OnClick({R.id.Phone_Tab, R.id.Email_Tab, R.id.backImage, R.id.pwd_visible_iv, R.id.register_sbt, R.id.AreaCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.AreaCode:
                // Choosing an area code requires agreement first. Agreeing in the dialog then
                // opens AreaCodeActivity.
                if (!checkBox.isChecked()) {
                    showAgreeDialog(1);
                } else {
                    Intent area_intent = new Intent(context, AreaCodeActivity.class);
                    startActivity(area_intent);
                }
                break;
            case R.id.Phone_Tab:
                switchTab(1);
                break;
            case R.id.Email_Tab:
                switchTab(2);
                break;
            case R.id.backImage:
                finish();
                break;
            case R.id.pwd_visible_iv:
                // Swapping the input type would otherwise leave the cursor away from the end, so
                // setSelection moves it back to the end.
                isPwdVisible = !isPwdVisible;
                if (isPwdVisible) {
                    pwd_visible_iv.setImageResource(R.mipmap.password_show);
                    pwdEdt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    pwd_visible_iv.setImageResource(R.mipmap.password_hide);
                    pwdEdt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                pwdEdt.setSelection(pwdEdt.length());
                break;
            // Checks run in this order, each stopping at the first failure: account, code,
            // password empty, length 6–16, email format on the email tab, password rule,
            // agreement. Emptiness uses trimmed text, but length uses the raw field.
            case R.id.register_sbt:

                /**
                 * 注册
                 */
                if (phoneNumberEdt.getText().toString().trim().isEmpty()) {
                    if (tabMark == 1) {
                        progressView.failed(context.getResources().getString(R.string.RegisterVC_PhoneNumberEmpty));
                    } else if (tabMark == 2) {
                        progressView.failed(context.getResources().getString(R.string.RegisterVC_InputEmail));
                    }
                } else if (codeEdt.getText().toString().trim().isEmpty()) {
                    progressView.failed(getString(R.string.RegisterVC_InputVerification));
                } else if (pwdEdt.getText().toString().trim().isEmpty()) {
                    progressView.failed(getString(R.string.LoginVC_PasswordPlaceHolder));
                } else if (pwdEdt.length() < 6 || pwdEdt.length() > 16) {
                    progressView.failed(getString(R.string.RegisterVC_InputPassword));
                } else if (tabMark == 2 && !InputFilterUtils.isEmailFormat(phoneNumberEdt.getText().toString())) {
                    progressView.failed(getString(R.string.RegisterVC_EmailError));
                } else if (!validatePhonePass(pwdEdt.getText().toString())) {
                    progressView.failed(getString(R.string.RegisterVC_InputPasswordRule));
                } else if (!checkBox.isChecked()) {
                    showAgreeDialog(0);
                } else {
                    if (titleID == R.string.RegisterVC_Title) {
                        register();
                    } else if (titleID == R.string.ForgotPasswordVC_Title) {
                        findPassword();
                    }
                }
                break;

        }
    }

    //以下验证8～16位密码规则为：至少包含大写字母，小写字母，且存在数字。
    public boolean validatePhonePass(String str) {
        //8～16位密码规则
        String regex = "^(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])[A-Za-z0-9]{8,16}$";
        // The lookaheads require at least one lowercase letter, one uppercase letter and one
        // digit, and the class allows only letters and digits. matches() tests the whole string.
        // "Passw0rd" passes, while "Passw0rd!" and "password1" fail.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * Re-selecting the current tab does nothing. Otherwise the current field text is saved to that
     * tab's cache before tabMark changes, so setTabView can restore the other tab's text.
     */
    private void switchTab(int mark) {
        if (tabMark == mark) {
            return;
        }
        if (tabMark == 1) {
            phoneStr = phoneNumberEdt.getText().toString();
        } else {
            emailStr = phoneNumberEdt.getText().toString();
        }
        tabMark = mark;
        setTabView();
    }

    /**
     * Clears the code and password, cancels any countdown and disables the button, then restores
     * the cached account text. That restore fires the watcher, which can enable the button again.
     * The disable must therefore come first, or stale state would remain.
     */
    public void setTabView() {
        codeEdt.setText("");
        pwdEdt.setText("");
        // tabMark already holds the new tab here, so the hint reflects that tab's flag.
        updateVerificationHintVisibility();
        SendBtn.removeCountDown();
        iScomplete = true;
        SendBtn.setEnableCountDown(false);
        SendBtn.setClickable(false);
        SendBtn.setTextColor(getResources().getColor(R.color.color_edt_gray));
        SendBtn.setText(R.string.RegisterVC_GetVerification);
        if (tabMark == 1) {
            Phone_View.setVisibility(View.VISIBLE);
            Email_View.setVisibility(View.INVISIBLE);
            Acount_ImageView.setImageResource(R.mipmap.register_phone);
            accountText.setText("手机号");
            AreaCode.setVisibility(View.VISIBLE);
            view_line1.setVisibility(View.VISIBLE);
            // The input type is set before the text so the restored value uses the new keyboard
            // and cursor handling.
            phoneNumberEdt.setInputType(InputType.TYPE_CLASS_PHONE);
            phoneNumberEdt.setHint(R.string.RegisterVC_InputPhoneNumber);
            phoneNumberEdt.setText(phoneStr);
            phoneNumberEdt.setSelection(phoneStr.length());

        } else {
            Phone_View.setVisibility(View.INVISIBLE);
            Email_View.setVisibility(View.VISIBLE);
            Acount_ImageView.setImageResource(R.mipmap.register_email);
            accountText.setText("邮箱");
            AreaCode.setVisibility(View.GONE);
            view_line1.setVisibility(View.GONE);
            phoneNumberEdt.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
            phoneNumberEdt.setHint(R.string.RegisterVC_InputEmail);
            phoneNumberEdt.setText(emailStr);
            phoneNumberEdt.setSelection(emailStr.length());

        }
    }

    /**
     * Username and LoginName both carry the untrimmed account text, and only the code is trimmed.
     * The progress view is shown before the presenter call.
     */
    public void register() {
        if (tabMark == 1) {
            RegisterRequestModel model = new RegisterRequestModel();
            model.Username = phoneNumberEdt.getText().toString();
            model.LoginName = phoneNumberEdt.getText().toString();
            model.Password = pwdEdt.getText().toString();
            model.SMSCode = codeEdt.getText().toString().trim();
            model.Zone = "" + globalVariablesp.getInt("AreaCode", 86);
            progressView.show();
            getP().registerPhone(model);
        } else {
            RegisterEmailRequestModel model = new RegisterEmailRequestModel();
            model.Username = phoneNumberEdt.getText().toString();
            model.LoginName = phoneNumberEdt.getText().toString();
            model.Password = pwdEdt.getText().toString();
            model.SMSCode = codeEdt.getText().toString().trim();
            model.codeType = 1;
            progressView.show();
            getP().registerEmail(model);
        }
    }

    /**
     * The email branch sends the new password in both Password and NewPass, with codeType 3 to
     * match the reset code request.
     */
    public void findPassword() {
        if (tabMark == 1) {
            ChangePasswordNeedSMSCodeModel model = new ChangePasswordNeedSMSCodeModel();
            model.LoginName = phoneNumberEdt.getText().toString();
            model.NewPass = pwdEdt.getText().toString();
            model.SMSCode = codeEdt.getText().toString();
            model.Zone = globalVariablesp.getInt("AreaCode", 86) + "";
            progressView.show();
            getP().forgotPwdPhone(model);
        } else {
            RegisterEmailRequestModel model = new RegisterEmailRequestModel();
            model.Username = phoneNumberEdt.getText().toString();
            model.LoginName = phoneNumberEdt.getText().toString();
            model.Password = pwdEdt.getText().toString();
            model.NewPass = pwdEdt.getText().toString();
            model.SMSCode = codeEdt.getText().toString().trim();
            model.codeType = 3;
            progressView.show();
            getP().forgotPwdEmail(model);
        }
    }

    /**
     * Removes pending hide callbacks so they cannot run against a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        verificationHintHandler.removeCallbacks(hidePhoneVerificationHint);
        verificationHintHandler.removeCallbacks(hideEmailVerificationHint);
        super.onDestroy();
    }

    /**
     * Re-reads the area code on every resume, so a value changed while the activity was paused
     * shows on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AreaCode.setText("+" + globalVariablesp.getInt("AreaCode", 86));
    }

    /**
     * Every presenter error shows the same network-failure message.
     */
    public void showError(NetError model) {
        progressView.failed(R.string.App_Tips_NetWorkFailed);
    }

    /**
     * On State 0, the credentials are saved and the screen closes only after the success animation
     * ends. This path calls no setResult, unlike the other success handlers.
     */
    public void showData(RegisterReturnModel model) {
        if (model.State == 0) {
            progressView.success(model.Message).setOnAnimationEndListener(new ProgressView.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    globalVariablesp.putString("LoginName", phoneNumberEdt.getText().toString().trim());
                    globalVariablesp.putString("UserName", phoneNumberEdt.getText().toString().trim());
                    globalVariablesp.putString("pwd", pwdEdt.getText().toString().trim());
                    Router.pop(context);
                }
            });
        } else {
            progressView.failed(model.Message);
        }
    }

    /**
     * On success, it also calls stopJPush and returns result code 100 before popping.
     */
    public void showForgotPwdData(StateModel model) {
        if (model.State == 0) {
            progressView.success(model.Message).setOnAnimationEndListener(new ProgressView.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    globalVariablesp.putString("LoginName", phoneNumberEdt.getText().toString().trim());
                    globalVariablesp.putString("UserName", phoneNumberEdt.getText().toString().trim());
                    globalVariablesp.putString("pwd", pwdEdt.getText().toString().trim());
                    App.getInstance().stopJPush();
                    Intent intent = new Intent();
                    setResult(100, intent);
                    Router.pop(context);
                }
            });
        } else {
            progressView.failed(model.Message);
        }
    }

    /**
     * On success, it saves the credentials, returns result code 100 and pops, but does not call
     * stopJPush.
     */
    public void showRegisterEmailData(StateModel model) {
        if (model.State == 0) {
            progressView.success(model.Message).setOnAnimationEndListener(new ProgressView.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    globalVariablesp.putString("LoginName", phoneNumberEdt.getText().toString().trim());
                    globalVariablesp.putString("UserName", phoneNumberEdt.getText().toString().trim());
                    globalVariablesp.putString("pwd", pwdEdt.getText().toString().trim());
                    //设置Result
                    Intent intent = new Intent();
                    setResult(100, intent);
                    Router.pop(context);
                }
            });
        } else {
            progressView.failed(model.Message);
        }
    }

    /**
     * Works like showForgotPwdData, but calls stopJPush before saving the credentials.
     */
    public void showForgotPwdEmailData(StateModel model) {
        if (model.State == 0) {
            progressView.success(model.Message).setOnAnimationEndListener(new ProgressView.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    App.getInstance().stopJPush();
                    globalVariablesp.putString("LoginName", phoneNumberEdt.getText().toString().trim());
                    globalVariablesp.putString("UserName", phoneNumberEdt.getText().toString().trim());
                    globalVariablesp.putString("pwd", pwdEdt.getText().toString().trim());
                    //设置Result
                    Intent intent = new Intent();
                    setResult(100, intent);
                    Router.pop(context);
                }
            });
        } else {
            progressView.failed(model.Message);
        }
    }

    /**
     * Handles the email code result. A failure resets the button the same way sendCode does for
     * phone.
     */
    public void showCodeData(StateModel model) {
        if (model.State == 0) {
            showVerificationSentHint(false);
            progressView.success(model.Message);
        } else {
            progressView.failed(model.Message);
            iScomplete = true;
            SendBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
            SendBtn.setText(R.string.RegisterVC_GetVerification);
            SendBtn.removeCountDown();
        }
    }

    /**
     * Removing the callback before posting restarts the window on each resend. A resend 4 s after
     * the first send hides the hint 14 s after the first send.
     */
    private void showVerificationSentHint(boolean isPhone) {
        Runnable hideAction;
        if (isPhone) {
            isPhoneVerificationSent = true;
            hideAction = hidePhoneVerificationHint;
        } else {
            isEmailVerificationSent = true;
            hideAction = hideEmailVerificationHint;
        }
        verificationHintHandler.removeCallbacks(hideAction);
        verificationHintHandler.postDelayed(hideAction, VERIFICATION_HINT_VISIBLE_DURATION_MS);
        updateVerificationHintVisibility();
    }

    /**
     * Returns quietly when the hint view is not bound. Switching tabs only changes which flag is
     * read, so a hint hidden by a switch reappears on switching back within its window.
     */
    private void updateVerificationHintVisibility() {
        if (registerVerificationSentHint == null) {
            return;
        }
        boolean visible = tabMark == 1 ? isPhoneVerificationSent : isEmailVerificationSent;
        registerVerificationSentHint.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Account text cached per tab by switchTab and restored by setTabView.
     */
    private String phoneStr = "";
    private String emailStr = "";
    /**
     * Set by the span click handlers just before they launch the web view.
     */
    private String urlStr = "";
}
