package com.valderia.com.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.valderia.com.R;
import com.valderia.com.testing.StartFixture;
import com.valderia.com.testing.Waits;
import com.valderia.com.ui.activity.AreaCodeActivity;
import com.valderia.com.ui.activity.RegisterTwoActivity;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Registration and password reset by phone or e-mail, and the phone country code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class RegisterTwoActivityTest {

    private RegisterTwoActivity open(int title) {
        RegisterTwoActivity a = Robolectric.buildActivity(RegisterTwoActivity.class,
                new Intent().putExtra("title", title)).setup().get();
        a.findViewById(R.id.checkbox).performClick();
        return a;
    }

    /** Types the account, asks for the code, types the code it got and the password, submits. */
    private void submit(RegisterTwoActivity a, String account, String codeTo, String code, String pwd) {
        ((EditText) a.findViewById(R.id.phone_number_edt)).setText(account);
        a.findViewById(R.id.send_btn).performClick();
        // the send's answer comes first, as for a user who waits for the code; a later one would overwrite the submit's
        Waits.until(() -> a.findViewById(R.id.register_verification_sent_hint).getVisibility() == View.VISIBLE);
        ((EditText) a.findViewById(R.id.code_edt)).setText(code != null ? code : StartFixture.code(codeTo));
        ((EditText) a.findViewById(R.id.pwd_edt)).setText(pwd);
        shadowOf(Looper.getMainLooper()).idle(); // taps are frames apart (ButterKnife ignores a second bound click in one frame)
        a.findViewById(R.id.register_sbt).performClick();
    }

    @Test // phone registration; the new account is stored for the silent login
    public void registerByPhone() {
        SharedPref sp = StartFixture.sp();
        String phone = StartFixture.unique("139");
        RegisterTwoActivity a = open(R.string.RegisterVC_Title);
        submit(a, phone, phone, null, "Abcdef12");
        Waits.until(a::isFinishing);
        assertEquals(phone, sp.getString("LoginName", ""));
        assertEquals("Abcdef12", sp.getString("pwd", ""));
        assertEquals(0, StartFixture.loginElsewhere(phone, "Abcdef12", "").State);
    }

    @Test // submitting unticked asks for consent; "Agree" ticks the box and registers
    public void registerAfterConsent() {
        StartFixture.sp();
        String phone = StartFixture.unique("136");
        RegisterTwoActivity a = Robolectric.buildActivity(RegisterTwoActivity.class,
                new Intent().putExtra("title", R.string.RegisterVC_Title)).setup().get();
        submit(a, phone, phone, null, "Abcdef12");
        StartFixture.clickDialog(a.getString(R.string.PrivacyPolicy_Agree));
        assertTrue(((CheckBox) a.findViewById(R.id.checkbox)).isChecked());
        Waits.until(a::isFinishing);
    }

    @Test // e-mail registration (second tab) answers RESULT 100
    public void registerByEmail() {
        StartFixture.sp();
        String mail = StartFixture.unique("kid") + "@example.com";
        RegisterTwoActivity a = open(R.string.RegisterVC_Title);
        a.findViewById(R.id.Email_Tab).performClick();
        submit(a, mail, mail, null, "Abcdef12");
        Waits.until(a::isFinishing);
        assertEquals(100, shadowOf(a).getResultCode());
    }

    @Test // forgotten password reset by phone; the new password logs in
    public void resetPasswordByPhone() {
        StartFixture.sp();
        RegisterTwoActivity a = open(R.string.ForgotPasswordVC_Title);
        submit(a, "13800000006", "13800000006", null, "Newpass12");
        Waits.until(a::isFinishing);
        assertEquals(100, shadowOf(a).getResultCode());
        assertEquals(0, StartFixture.loginElsewhere("13800000006", "Newpass12", "").State);
    }

    @Test // a wrong code is refused with the server's message; the screen stays
    public void wrongCodeRefused() {
        StartFixture.sp();
        RegisterTwoActivity a = open(R.string.RegisterVC_Title);
        submit(a, StartFixture.unique("137"), null, "000000", "Abcdef12");
        Waits.until(() -> StartFixture.dialogText().contains("Wrong verification code"));
        assertTrue(!a.isFinishing());
    }

    @Test // the country code needs consent first, then the picked code is used
    public void areaCodeAfterConsent() {
        SharedPref sp = StartFixture.sp();
        RegisterTwoActivity a = Robolectric.buildActivity(RegisterTwoActivity.class,
                new Intent().putExtra("title", R.string.RegisterVC_Title)).setup().get();
        a.findViewById(R.id.AreaCode).performClick();
        StartFixture.clickDialog(a.getString(R.string.PrivacyPolicy_Agree));
        Intent pick = Waits.started(AreaCodeActivity.class);
        Activity codes = Robolectric.buildActivity(AreaCodeActivity.class, pick).setup().get();
        android.widget.ListView list = codes.findViewById(R.id.areaCodeList);
        list.performItemClick(null, 1, 1);
        assertEquals(852, sp.getInt("AreaCode", 86));
        assertTrue(codes.isFinishing());
    }
}
