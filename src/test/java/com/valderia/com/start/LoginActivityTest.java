package com.valderia.com.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valderia.com.R;
import com.valderia.com.testing.StartFixture;
import com.valderia.com.testing.Waits;
import com.valderia.com.ui.activity.BindAccountActivity;
import com.valderia.com.ui.activity.LoginActivity;
import com.valderia.com.ui.activity.LoginNewActivity;
import com.valderia.com.ui.activity.MainActivity;
import com.valderia.com.ui.activity.RegisterTwoActivity;
import com.valderia.com.wxapi.WXEntryActivity;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login by password, by SMS code, and binding a WeChat sign-in to an account. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login(String name, String pwd, boolean agree) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.phone_number_edt)).setText(name);
        ((EditText) a.findViewById(R.id.password_edt)).setText(pwd);
        if (agree) a.findViewById(R.id.checkbox).performClick();
        a.findViewById(R.id.login_btn).performClick();
        return a;
    }

    @Test // account + password (agreement ticked) land on Main; the password is kept for the next start
    public void passwordLoginOpensMain() {
        SharedPref sp = StartFixture.sp();
        java.util.List<String> httpLog = new java.util.ArrayList<>(); // what the network log shows of this login
        java.util.logging.Handler tap = new java.util.logging.Handler() {
            @Override public void publish(java.util.logging.LogRecord r) { httpLog.add(r.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        java.util.logging.Logger.getLogger(okhttp3.OkHttpClient.class.getName()).addHandler(tap);
        LoginActivity a = login(StartFixture.PHONE, StartFixture.PASSWORD, true);
        Waits.started(MainActivity.class);
        java.util.logging.Logger.getLogger(okhttp3.OkHttpClient.class.getName()).removeHandler(tap);
        assertFalse(String.join("\n", httpLog).contains(StartFixture.PASSWORD)); // not in a release build's log
        assertTrue(a.isFinishing());
        assertEquals(StartFixture.PASSWORD, sp.getString("pwd", ""));
    }

    @Test // wrong password: the server's message, no Main
    public void wrongPasswordStays() {
        StartFixture.sp();
        LoginActivity a = login(StartFixture.PHONE, "000000", true);
        Waits.until(() -> StartFixture.dialogText().contains("Wrong account or password"));
        assertFalse(a.isFinishing());
    }

    @Test // empty fields: asked for, nothing sent; ticking the agreement starts the push SDK (registration id) before any login
    public void emptyFieldsAreAskedFor() {
        StartFixture.sp();
        LoginActivity a = login("", "", true);
        assertTrue(StartFixture.dialogText().contains(a.getString(R.string.RegisterVC_PhoneNumberEmpty)));
        assertFalse(JPushInterface.getRegistrationID(a).isEmpty());
        login(StartFixture.PHONE, "", true);
        assertTrue(StartFixture.dialogText().contains(a.getString(R.string.LoginVC_PasswordPlaceHolder)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test // show password, register / forgot password pages, WeChat without the WeChat app
    public void loginPageLinks() {
        StartFixture.sp();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.pwd_right_icon).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT, ((TextView) a.findViewById(R.id.password_edt)).getInputType());
        shadowOf(Looper.getMainLooper()).idle(); // taps are frames apart (ButterKnife ignores a second bound click in one frame)
        a.findViewById(R.id.forget_pwd_tv).performClick();
        Intent page = Waits.started(RegisterTwoActivity.class);
        assertEquals(R.string.ForgotPasswordVC_Title, page.getIntExtra("title", 0));
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.weChatRelative).performClick();
        assertEquals(a.getString(R.string.start_wechat_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test // SMS code requested (button locked), then code login opens Main
    public void smsCodeLogin() {
        StartFixture.sp();
        LoginNewActivity a = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.phoneEdit)).setText(StartFixture.PHONE);
        a.findViewById(R.id.login_getyan).performClick();
        Waits.until(() -> !a.findViewById(R.id.login_getyan).isClickable());
        ((EditText) a.findViewById(R.id.codeEdit)).setText(StartFixture.code(StartFixture.PHONE));
        a.findViewById(R.id.loginBtn).performClick();
        Waits.started(MainActivity.class);
    }

    @Test // WeChat grants sign-in for an id no account has: it is bound to an account by logging in with it, Main opens and the id is kept for later starts
    public void weChatSignInBindsAccount() {
        SharedPref sp = StartFixture.sp();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WXAPIFactory.answerNext(BaseResp.ErrCode.ERR_OK);
        a.findViewById(R.id.weChatRelative).performClick();
        Robolectric.buildActivity(WXEntryActivity.class, Waits.started(WXEntryActivity.class)).setup();
        Intent bind = Waits.started(BindAccountActivity.class);
        BindAccountActivity b = Robolectric.buildActivity(BindAccountActivity.class, bind).setup().get();
        ((EditText) b.findViewById(R.id.phone_number_edt)).setText("wei@example.com");
        ((EditText) b.findViewById(R.id.password_edt)).setText("abc12345");
        b.findViewById(R.id.login_btn).performClick();
        Waits.started(MainActivity.class);
        assertEquals(bind.getStringExtra("ThirdId"), sp.getString("ThirdID", ""));
        assertEquals(1002, sp.getInt("UserId", 0));
    }
}
