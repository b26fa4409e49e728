package com.valderia.com.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Parses the JSON body into T, the type argument the subclass gives
 * (e.g. {@code new JsonCallback<StateModel>() {...}}).
 */
public abstract class JsonCallback<T> extends Callback<T> {

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return GsonProvider.getInstance().getGson().fromJson(response.body().charStream(), type);
    }
}
