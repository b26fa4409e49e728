/*
 * Chooses the server base URL and keeps one lazily built Retrofit GankService shared by all
 * callers. getGankService builds the service from getApiBaseUrl on first use, so a later change to
 * the test-server flag only takes effect after resetService clears the cached instance.
 */
package com.valderia.com.net;

import com.blankj.utilcode.util.Utils;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

public class Api {
    public static final boolean IS_API_DEV_URL = false;
    //默认服务器
    public static final String API_DEV_URL = "https://slb.cloud-host.example/api/";
    public static final String API_PROD_URL = "https://api.cloud-host.example/api/";

    public static final String API_HUAHAI_URL = "http://watch.partner-host.example/bms-watch/api/";


    /**
     * Chosen once at class load from IS_API_DEV_URL; getApiBaseUrl picks the test server instead
     * while ServerEnvironment's flag is set.
     */
    public static final String API_BASE_URL;

    static {
        if (IS_API_DEV_URL) {
            API_BASE_URL = API_DEV_URL;
        } else {
            API_BASE_URL = API_PROD_URL;
        }
    }

    public static String getApiBaseUrl() {
        // Evaluated on every call, but getGankService only consults it while building the service.
        return ServerEnvironment.isWwsTest(Utils.getApp()) ? API_DEV_URL : API_BASE_URL;
    }


    /**
     * volatile so the unlocked first null check in getGankService sees a service fully built by
     * another thread.
     */
    private static volatile GankService gankService = null;


    public static void resetService() {
        synchronized (Api.class) {
            gankService = null;
        }
    }

    public static GankService getGankService() {
        if (gankService == null) {
            synchronized (Api.class) {
                if (gankService == null) {
                    gankService = XApi
                            .getInstance()
                            .getRetrofit(getApiBaseUrl(), true)
                            .create(GankService.class);
                }
            }
        }
        return gankService;
    }

}
