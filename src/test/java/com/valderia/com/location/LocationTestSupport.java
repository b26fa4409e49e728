package com.valderia.com.location;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valderia.com.Constant;
import com.valderia.com.testing.StandInServer;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.NetProvider;
import com.xiaochao.lcrapiddeveloplibrary.net.RequestHandler;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import org.json.JSONObject;

import java.util.function.BooleanSupplier;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Signs the seeded account in on the stand-in server and selects its first watch (2001). */
final class LocationTestSupport {
    static final int WATCH = 2001;
    static final String IMEI = "867000000000011";

    /** What App registers, less its interceptors (App does not join the build yet). */
    private static final NetProvider PLAIN_NET = new NetProvider() {
        public Interceptor[] configInterceptors() { return new Interceptor[0]; }
        public void configHttps(OkHttpClient.Builder builder) { }
        public CookieJar configCookie() { return null; }
        public RequestHandler configHandler() { return null; }
        public long configConnectTimeoutMills() { return 30_000; }
        public long configReadTimeoutMills() { return 30_000; }
        public boolean configLogEnable() { return false; }
        public boolean handleError(NetError error) { return false; }
    };

    private LocationTestSupport() {
    }

    static void signIn(Context context) throws Exception {
        StandInServer.start();
        XApi.registerProvider(PLAIN_NET);
        Request login = new Request.Builder().url("https://api.cloud-host.example/api/User/Login")
                .post(RequestBody.create("{\"Name\":\"13800000001\",\"Pass\":\"123456\",\"RegId\":\"r\"}",
                        MediaType.get("application/json; charset=utf-8"))).build();
        try (Response response = new OkHttpClient().newCall(login).execute()) {
            Constant.User.Token = new JSONObject(response.body().string()).getString("AccessToken");
        }
        SharedPref sp = SharedPref.getInstance(context);
        sp.putString("Access_Token", Constant.User.Token);
        sp.putInt("UserId", 1001);
        sp.putInt("Id", WATCH);
        sp.putString("SerialNumber", IMEI);
        sp.putBoolean("FirstFence", false);
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads first). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** The first view under root showing exactly this text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
