package com.valderia.com.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valderia.com.Constant;
import com.valderia.com.R;
import com.valderia.com.testing.StartFixture;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Test fixture: the seeded main account and its watch 2001 on the stand-in server. */
final class Watch {
    static final int ID = 2001;
    private static OkHttpClient http;
    private static String token;

    private Watch() {
    }

    private static JsonObject call(String path, String json) {
        Request request = new Request.Builder().url("https://api.cloud-host.example/api/" + path)
                .header("Authorization", token == null ? "" : token)
                .post(RequestBody.create(json, MediaType.get("application/json; charset=utf-8"))).build();
        if (http == null) http = new OkHttpClient(); // after start(), which writes the trust store
        try (Response response = http.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs the app in as 13800000001 with watch 2001 selected. */
    /** Puts text into a screen's input. */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a command screen's save button. */
    static void save(Activity a) {
        a.findViewById(R.id.Setting_Button).performClick();
    }

    static void signIn() {
        SharedPref sp = StartFixture.loggedIn();
        token = sp.getString("Access_Token", "");
        sp.putInt("Id", ID);
        Constant.User.Token = token;
    }

    /** The watch's stored value of the command, as the command list gives it. */
    static String value(String code) {
        for (JsonElement e : call("Command/CommandList", "{\"DeviceId\":" + ID + "}").getAsJsonArray("Items")) {
            if (e.getAsJsonObject().get("Code").getAsString().equals(code)) {
                return e.getAsJsonObject().get("CmdValue").getAsString();
            }
        }
        return null;
    }

    /** The stored JSON list of the command, as HomeFragment parses it for the screen, padded to min entries. */
    static <T> ArrayList<T> list(String code, Class<T[]> type, int min) {
        String v = value(code);
        ArrayList<T> list = new ArrayList<>(v.isEmpty() ? List.of() : Arrays.asList(new Gson().fromJson(v, type)));
        try {
            while (list.size() < min) list.add((T) type.getComponentType().getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    static void send(String code, String value) {
        call("Command/SendCommand", "{\"DeviceId\":" + ID + ",\"CmdCode\":\"" + code + "\",\"Params\":" + new Gson().toJson(value) + "}");
    }

    /** The command screen opened the way HomeFragment opens it, with the watch's stored value. */
    static <T extends Activity> T open(Class<T> screen, String code, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("CmdCode", code).putExtra("CmdName", code).putExtra("Ctg", "").putExtra("SMSContent", "")
                .putExtra("CmdValue", value(code)).putExtras(extras);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen, String code) {
        return open(screen, code, new Intent());
    }

    /** Runs the main looper (and lets background calls answer) until the condition holds, 10 s at most. */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Waits until the watch stores the value. */
    static void stored(String code, String value) {
        until(() -> value.equals(value(code)));
    }
}
