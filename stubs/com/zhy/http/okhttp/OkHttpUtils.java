// Stand-in for okhttputils (com.zhy:okhttputils, not served): one shared OkHttp client (logging nothing, as the app's other
// client does in a release build) and delivery of callbacks on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static volatile OkHttpUtils instance;
    private final OkHttpClient okHttpClient;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Executor delivery = mainHandler::post;

    private OkHttpUtils(OkHttpClient client) {
        okHttpClient = client != null ? client
                : new OkHttpClient.Builder().build();
    }

    /**
     * Makes the shared instance use this client (e.g. one with other time-outs or interceptors).
     */
    public static OkHttpUtils initClient(OkHttpClient client) {
        synchronized (OkHttpUtils.class) {
            instance = new OkHttpUtils(client);
        }
        return instance;
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils(null);
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Runs each task on the main thread.
     */
    public Executor getDelivery() {
        return delivery;
    }
}
