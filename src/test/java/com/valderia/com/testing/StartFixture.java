package com.valderia.com.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.valderia.com.model.LoginModel;
import com.valderia.com.model.LoginUserInfoModel;
import com.valderia.com.net.Api;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** What the start tests share: the stand-in server, its accounts and outbox, prefs, dialogs. */
public final class StartFixture {
    public static final String PHONE = "13800000001", PASSWORD = "123456";

    private StartFixture() {
    }

    public static SharedPref sp() {
        StandInServer.start();
        clicksEnabled();
        return SharedPref.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * ButterKnife's debounced clicks re-enable through a message on the main looper; Robolectric drops queued
     * messages between tests, which would leave every later bound click ignored.
     */
    public static void clicksEnabled() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in outside the app (another phone), as the server sees it. */
    public static LoginUserInfoModel loginElsewhere(String name, String pass, String regId) {
        LoginModel m = new LoginModel();
        m.Name = name;
        m.Pass = pass;
        m.RegId = regId;
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(m));
        return Api.getGankService().login("", body).toBlocking().first();
    }

    /** The stored login of the main account, as after a login in the app. */
    public static SharedPref loggedIn() {
        SharedPref sp = sp();
        LoginUserInfoModel m = loginElsewhere(PHONE, PASSWORD, "");
        sp.putString("LoginName", PHONE);
        sp.putString("pwd", PASSWORD);
        sp.putInt("UserId", m.Item.UserId);
        sp.putString("Access_Token", m.AccessToken);
        return sp;
    }

    /** The last verification code the stand-in "sent" to the phone number or e-mail address. */
    public static String code(String to) {
        String[] code = new String[1];
        Waits.until(() -> {
            try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder()
                    .url("https://api.cloud-host.example/standin/outbox").build()).execute()) {
                for (JsonElement e : new Gson().fromJson(r.body().string(), JsonArray.class)) {
                    if (e.getAsJsonObject().get("To").getAsString().equals(to)) code[0] = e.getAsJsonObject().get("Code").getAsString();
                }
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            return code[0] != null;
        });
        return code[0];
    }

    public static String unique(String prefix) {
        return prefix + String.valueOf(System.nanoTime()).substring(4, 12);
    }

    /** The text shown by the latest dialog (ProgressView's message, a dialog's content). */
    public static String dialogText() {
        StringBuilder sb = new StringBuilder();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** Clicks the latest dialog's button with this text. */
    public static void clickDialog(String text) {
        View button = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (button == null) throw new AssertionError("no dialog button " + text);
        button.performClick();
    }

    /** The first view under v that is a TextView showing exactly this text. */
    public static View withText(View v, CharSequence text) {
        if (v instanceof TextView && text.toString().contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
