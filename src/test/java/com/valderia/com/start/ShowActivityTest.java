package com.valderia.com.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.valderia.com.testing.StartFixture;
import com.valderia.com.testing.Waits;
import com.valderia.com.ui.activity.LoginActivity;
import com.valderia.com.ui.activity.MainActivity;
import com.valderia.com.ui.activity.MessageActivity;
import com.valderia.com.ui.activity.ShowActivity;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher: silent login with what is stored, else the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ShowActivityTest {

    @Test // stored account and password log in silently and open Main
    public void storedAccountOpensMain() {
        SharedPref sp = StartFixture.sp();
        sp.putString("LoginName", StartFixture.PHONE);
        sp.putString("pwd", StartFixture.PASSWORD);
        Robolectric.buildActivity(ShowActivity.class).setup();
        Waits.started(MainActivity.class);
        assertNotEquals("", sp.getString("Access_Token", ""));
        assertEquals(1001, sp.getInt("UserId", 0));
    }

    @Test // only a WeChat id stored: WeChat login opens Main
    public void storedWeChatIdOpensMain() {
        SharedPref sp = StartFixture.sp();
        sp.putString("ThirdID", "wx-oLinMei");
        Robolectric.buildActivity(ShowActivity.class).setup();
        Waits.started(MainActivity.class);
        assertEquals(StartFixture.PHONE, sp.getString("LoginName", ""));
    }

    @Test // only a WeChat id stored and no connection: the failed WeChat login opens the login screen
    public void failedWeChatLoginOpensLogin() {
        SharedPref sp = StartFixture.sp();
        sp.putString("ThirdID", "wx-oLinMei");
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            throw new IOException("offline");
        }).build());
        try {
            ShowActivity show = Robolectric.buildActivity(ShowActivity.class).setup().get();
            Waits.started(LoginActivity.class);
            assertTrue(show.isFinishing());
        } finally {
            OkHttpUtils.initClient(null);
        }
    }

    @Test // nothing stored (fresh install): the login screen
    public void nothingStoredOpensLogin() {
        StartFixture.sp();
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class).setup().get();
        Waits.started(LoginActivity.class);
        assertTrue(show.isFinishing());
    }

    @Test // a tapped push (DataType 1, alarm) opens its screen once the silent login succeeds
    public void pushOpensItsScreenAfterLogin() {
        SharedPref sp = StartFixture.sp();
        sp.putString("LoginName", StartFixture.PHONE);
        sp.putString("pwd", StartFixture.PASSWORD);
        Intent push = new Intent().setData(Uri.parse("{\"n_extras\":{\"DataType\":\"1\",\"DeviceID\":\"2001\",\"IMEI\":\"867000000000011\",\"T\":\"0\"}}"));
        Robolectric.buildActivity(ShowActivity.class, push).setup();
        Intent message = Waits.started(MessageActivity.class);
        assertEquals(0, message.getIntExtra("jump", -1));
        assertEquals(2001, message.getIntExtra("jumpDeviceID", 0));
    }

    @Test // the stored account's login answered State 99 (the seed's frozen account) clears the session and opens Login with Type=LoginOut
    public void kickedOutOpensLoginOut() {
        SharedPref sp = StartFixture.sp();
        sp.putString("LoginName", "gao@example.com");
        sp.putString("pwd", "abc12345");
        sp.putString("Access_Token", "token");
        Robolectric.buildActivity(ShowActivity.class).setup();
        Intent login = Waits.started(LoginActivity.class);
        assertEquals("LoginOut", login.getStringExtra("Type"));
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", sp.getString("Access_Token", ""));
    }
}
