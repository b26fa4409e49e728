package com.valderia.com.people;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valderia.com.Constant;
import com.valderia.com.model.LoginUserInfoModel;
import com.valderia.com.testing.StandInServer;
import com.valderia.com.testing.StartFixture;
import com.valderia.com.testing.Waits;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Test fixture: the seeded accounts, direct calls to the stand-in server, and waiting for the app. */
final class Watches {
    static final String[] MEI = {"13800000001", "123456"}, WEI = {"wei@example.com", "abc12345"}, HUA = {"13800000003", "654321"};
    static final int WATCH_3 = 2003;
    static final String IMEI_3 = "867000000000033";
    private static OkHttpClient http;

    private Watches() {
    }

    static JsonObject call(String token, String path, String json) {
        StandInServer.start();
        if (http == null) http = new OkHttpClient(); // after start(): it reads the trust store the server writes
        Request request = new Request.Builder().url("https://api.cloud-host.example/api/" + path).header("Authorization", token)
                .post(RequestBody.create(json, MediaType.get("application/json; charset=utf-8"))).build();
        try (Response response = http.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in with the seeded password; where another test changed it, the forgot-password flow puts it back first. */
    private static LoginUserInfoModel login(String[] user) {
        StandInServer.start();
        LoginUserInfoModel m = StartFixture.loginElsewhere(user[0], user[1], "");
        if (m.Item != null) return m;
        call("", "User/SendEmailCode", "{\"LoginName\":\"" + user[0] + "\"}");
        call("", "User/ForgotPassword", "{\"LoginName\":\"" + user[0] + "\",\"NewPass\":\"" + user[1] + "\",\"SMSCode\":\"" + StartFixture.code(user[0]) + "\"}");
        return StartFixture.loginElsewhere(user[0], user[1], "");
    }

    static String token(String[] user) {
        return login(user).AccessToken;
    }

    /** Signs the app in as user: the stored token and user id the screens read. */
    static void signIn(String[] user) {
        LoginUserInfoModel m = login(user);
        SharedPref sp = StartFixture.sp();
        sp.putString("Access_Token", m.AccessToken);
        sp.putInt("UserId", m.Item.UserId);
        Constant.User.Token = m.AccessToken;
        try { // ButterKnife re-enables clicks from a main-looper post; one a former test left unrun would swallow this test's clicks
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The user's membership row of the watch (from the device list), or null. */
    static JsonObject device(String[] user, int deviceId) {
        for (JsonElement e : call(token(user), "Device/PersonDeviceList", "{}").getAsJsonArray("Items")) {
            if (e.getAsJsonObject().get("Id").getAsInt() == deviceId) return e.getAsJsonObject();
        }
        return null;
    }

    /** Nobody shares the watch any more (the administrator leaving unbinds everyone). */
    static void free(int deviceId) {
        for (String[] user : new String[][]{MEI, WEI, HUA, MEI, WEI, HUA}) {
            if (device(user, deviceId) != null) {
                call(token(user), "AuthShare/RemoveShare", "{\"DeviceId\":" + deviceId + "}");
            }
        }
    }

    /** The watch has admin as its administrator and member as its only other member. */
    static void share(int deviceId, String[] admin, String[] member) {
        free(deviceId);
        String a = token(admin);
        call(a, "Device/AddDeviceAndUserGroup", "{\"DeviceId\":" + deviceId + ",\"RelationName\":\"Mum\"}");
        call(token(member), "Device/AddDeviceAndUserGroup", "{\"DeviceId\":" + deviceId + ",\"RelationName\":\"Aunt\"}");
        for (JsonElement e : call(a, "AuthShare/RequestList", "{}").getAsJsonArray("Items")) {
            if (e.getAsJsonObject().get("DeviceId").getAsInt() == deviceId) {
                call(a, "AuthShare/DeviceRequestProcess", "{\"TypeId\":1,\"FileId\":" + e.getAsJsonObject().get("RequestId").getAsInt() + "}");
            }
        }
    }

    /** The list row showing text (in any of its text views), once the list shows it. */
    static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        Waits.until(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (containing(list.getChildAt(i), text) != null) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits until the screen shows a text containing text. */
    static void shows(android.app.Activity activity, String text) {
        Waits.until(() -> containing(activity.getWindow().getDecorView(), text) != null);
    }

    static View containing(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = containing(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        Waits.until(() -> System.currentTimeMillis() > end);
    }

    /** Waits for the next activity start and returns its intent. */
    static Intent started() {
        Intent[] next = new Intent[1];
        Waits.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
