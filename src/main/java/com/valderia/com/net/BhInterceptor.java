/*
 * OkHttp interceptor that times each call from just before proceeding to when the response
 * returns. When enabled, it logs one debug line shaped like "GET <url> -> 200 (35 ms)". The
 * response is returned untouched either way, and an exception from proceed propagates without any
 * log line.
 */
package com.valderia.com.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Passes every call through unchanged; when enabled it logs method, URL, status and time under
 * the tag.
 */
public class BhInterceptor implements Interceptor {
    private final String tag;
    private final boolean enabled;

    public BhInterceptor(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        if (enabled) {
            Log.d(tag, request.method() + " " + request.url() + " -> " + response.code() + " ("
                    + (System.currentTimeMillis() - start) + " ms)");
        }
        return response;
    }
}
