package com.valderia.com.people;

import android.app.Application;

import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.NetProvider;
import com.xiaochao.lcrapiddeveloplibrary.net.RequestHandler;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/** Until App.onCreate runs under Robolectric (its start-activity hook fails): only the network client App sets up. */
public class PeopleApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        XApi.registerProvider(new NetProvider() {
            public Interceptor[] configInterceptors() { return new Interceptor[0]; }
            public void configHttps(OkHttpClient.Builder builder) { }
            public CookieJar configCookie() { return null; }
            public RequestHandler configHandler() { return null; }
            public long configConnectTimeoutMills() { return 30_000; }
            public long configReadTimeoutMills() { return 30_000; }
            public boolean configLogEnable() { return false; }
            public boolean handleError(NetError error) { return false; }
        });
    }
}
