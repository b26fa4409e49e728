package com.valderia.com.net;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result callback of one request: the body is parsed on the network thread, the result or the
 * failure is delivered on the main thread.
 */
public abstract class Callback<T> {

    /**
     * Turns the response body into the result; runs on the network thread.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * Download progress, 0..1 of total bytes.
     */
    public void inProgress(float progress, long total, int id) {
    }

    /**
     * code: NetApi.NO_NETWORK, NetApi.TIME_OUT or NetApi.SERVER_ERROR.
     */
    public abstract void onFail(Call call, Exception e, int code);

    public abstract void onResponse(T response, int id);
}
