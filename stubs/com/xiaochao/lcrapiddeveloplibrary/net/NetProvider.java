// Stand-in for the LCRapidDevelop net module (private library, not served): app-wide HTTP settings.
package com.xiaochao.lcrapiddeveloplibrary.net;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public interface NetProvider {
    Interceptor[] configInterceptors();

    void configHttps(OkHttpClient.Builder builder);

    CookieJar configCookie();

    RequestHandler configHandler();

    long configConnectTimeoutMills();

    long configReadTimeoutMills();

    boolean configLogEnable();

    /** True when the error was handled here; ApiSubcriber then skips onFail. */
    boolean handleError(NetError error);
}
