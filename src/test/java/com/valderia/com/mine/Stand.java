/*
 * Provides sign-in and waiting helpers for the mine tests. signedIn writes the prefs and token
 * that the app keeps after login, without sending any request. login starts the test server and
 * posts to the User/Login endpoint with the OkHttp client held by OkHttpUtils, storing the result
 * on success. await pumps the main looper until a condition holds or time runs out.
 */
package com.valderia.com.mine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valderia.com.Constant;
import com.valderia.com.testing.StandInServer;
import com.valderia.com.testing.StartFixture;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Signs in at the stand-in server as the app does (token and prefs) and waits for the screens' replies. */
final class Stand {
    private Stand() {
    }

    /** The main account signed in with watch 2001 current (as the login and the device list leave it). */
    static SharedPref signedIn() {
        // StartFixture.loggedIn supplies the prefs holding the login token; the watch and device
        // count are added on top.
        SharedPref sp = StartFixture.loggedIn();
        sp.putInt("Id", 2001);
        sp.putInt("DeviceCount", 2);
        sp.putString("SerialNumber", "867000000000011");
        // The token is mirrored into Constant.User.Token, the in-memory copy that
        // AccountScreensTest checks on logout.
        Constant.User.Token = sp.getString("Access_Token", "");
        return sp;
    }

    /** User/Login; returns its State and, on success, stores the token, user and watch 2001 in prefs. */
    static int login(Context context, String name, String pass) throws Exception {
        StandInServer.start();
        // The JSON body is built by string concatenation, with RegId left empty.
        String body = "{\"Name\":\"" + name + "\",\"Pass\":\"" + pass + "\",\"RegId\":\"\"}";
        Request request = new Request.Builder().url("https://api.cloud-host.example/api/User/Login")
                .post(RequestBody.create(body, MediaType.get("application/json"))).build();
        // try-with-resources closes the response once its body has been read.
        try (Response r = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute()) {
            JsonObject reply = JsonParser.parseString(r.body().string()).getAsJsonObject();
            int state = reply.get("State").getAsInt();
            // Only State 0 stores anything; any other state is returned with the prefs left as
            // they were.
            if (state == 0) {
                JsonObject item = reply.getAsJsonObject("Item");
                Constant.User.Token = reply.get("AccessToken").getAsString();
                SharedPref sp = SharedPref.getInstance(context);
                sp.putString("Access_Token", Constant.User.Token);
                sp.putInt("UserId", item.get("UserId").getAsInt());
                sp.putString("UserName", item.get("Username").getAsString());
                // Watch 2001 and its serial number are set whatever the reply's item holds,
                // matching what signedIn writes.
                sp.putInt("Id", 2001);
                sp.putString("SerialNumber", "867000000000011");
            }
            return state;
        }
    }

    /**
     * Polls for up to 10 000 ms. Each round idles the main looper so posted replies and callbacks
     * run, checks the condition and then sleeps 20 ms. That gives about 500 rounds at most before
     * the AssertionError.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("no reply in time");
            Thread.sleep(20);
        }
    }
}
