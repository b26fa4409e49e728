// Stand-in for the LCRapidDevelop net module (private library, not served): subscriber that turns
// every failure into a NetError.
package com.xiaochao.lcrapiddeveloplibrary.net;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.io.IOException;

import rx.Subscriber;

public abstract class ApiSubcriber<T> extends Subscriber<T> {

    @Override
    public void onError(Throwable e) {
        NetError error;
        if (e instanceof NetError) {
            error = (NetError) e;
        } else if (e instanceof JsonParseException || e instanceof JSONException
                || e instanceof ClassCastException || e instanceof MalformedJsonException) {
            error = new NetError(e, NetError.PARSE_ERROR);
        } else if (e instanceof IOException) {
            error = new NetError(e, NetError.NO_CONNECT_ERROR);
        } else {
            error = new NetError(e, NetError.OTHER_ERROR);
        }
        NetProvider provider = XApi.getProvider();
        if (provider != null && provider.handleError(error)) {
            return;
        }
        onFail(error);
    }

    @Override
    public void onCompleted() {
    }

    protected abstract void onFail(NetError error);
}
