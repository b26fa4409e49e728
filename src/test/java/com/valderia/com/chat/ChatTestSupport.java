package com.valderia.com.chat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valderia.com.Constant;
import com.valderia.com.testing.StandInServer;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.NetProvider;
import com.xiaochao.lcrapiddeveloplibrary.net.RequestHandler;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Signs the main seeded account in against the stand-in server and waits for answers. */
final class ChatTestSupport {
    static final String WATCH = "867000000000011";

    private ChatTestSupport() {
    }

    static void login() throws Exception {
        StandInServer.start();
        XApi.registerProvider(new PlainProvider());
        Request login = new Request.Builder().url("https://api.cloud-host.example/api/User/Login")
                .post(RequestBody.create("{\"Name\":\"13800000001\",\"Pass\":\"123456\",\"RegId\":\"r\"}",
                        MediaType.get("application/json; charset=utf-8"))).build();
        try (Response response = new OkHttpClient().newCall(login).execute()) {
            JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
            String token = body.get("AccessToken").getAsString();
            Constant.User.Token = token;
            SharedPref sp = SharedPref.getInstance(RuntimeEnvironment.getApplication());
            sp.putString("Access_Token", token);
            sp.putInt("UserId", 1001);
            sp.putInt("Id", 2001);
            sp.putString("SerialNumber", WATCH);
            sp.putString("CheckImei", WATCH);
        }
    }

    static void waitUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What App registers, less its logging (App is not in the build yet). */
    private static final class PlainProvider implements NetProvider {
        public Interceptor[] configInterceptors() {
            return new Interceptor[0];
        }

        public void configHttps(OkHttpClient.Builder builder) {
        }

        public CookieJar configCookie() {
            return null;
        }

        public RequestHandler configHandler() {
            return null;
        }

        public long configConnectTimeoutMills() {
            return 30_000;
        }

        public long configReadTimeoutMills() {
            return 30_000;
        }

        public boolean configLogEnable() {
            return false;
        }

        public boolean handleError(NetError error) {
            return false;
        }
    }
}
