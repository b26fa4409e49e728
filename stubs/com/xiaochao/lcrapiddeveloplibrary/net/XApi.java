// Stand-in for the LCRapidDevelop net module (private library, not served): Retrofit/OkHttp per base
// URL from the registered NetProvider, and the reply/thread transformers.
package com.xiaochao.lcrapiddeveloplibrary.net;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class XApi {
    private static NetProvider provider;
    private static XApi instance;

    private final Map<String, Retrofit> retrofitMap = new HashMap<>();
    private final Map<String, OkHttpClient> clientMap = new HashMap<>();

    public static synchronized XApi getInstance() {
        if (instance == null) {
            instance = new XApi();
        }
        return instance;
    }

    /** Clients built later use this provider; cached ones keep theirs. */
    public static void registerProvider(NetProvider netProvider) {
        provider = netProvider;
    }

    static NetProvider getProvider() {
        return provider;
    }

    /** One Retrofit per base URL (the first call's useRx decides the RxJava call adapter). */
    public synchronized Retrofit getRetrofit(String baseUrl, boolean useRx) {
        Retrofit retrofit = retrofitMap.get(baseUrl);
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getClient(baseUrl))
                    .addConverterFactory(GsonConverterFactory.create());
            if (useRx) {
                builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
            }
            retrofit = builder.build();
            retrofitMap.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    private OkHttpClient getClient(String baseUrl) {
        NetProvider p = provider;
        if (p == null) {
            throw new IllegalStateException("XApi.registerProvider() must be called first");
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(p.configConnectTimeoutMills(), TimeUnit.MILLISECONDS)
                .readTimeout(p.configReadTimeoutMills(), TimeUnit.MILLISECONDS);
        CookieJar cookieJar = p.configCookie();
        if (cookieJar != null) {
            builder.cookieJar(cookieJar);
        }
        p.configHttps(builder);
        RequestHandler handler = p.configHandler();
        if (handler != null) {
            builder.addInterceptor(chain -> {
                Request request = handler.onBeforeRequest(chain.request(), chain);
                return handler.onAfterRequest(chain.proceed(request), chain);
            });
        }
        Interceptor[] interceptors = p.configInterceptors();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        OkHttpClient client = builder.build();
        clientMap.put(baseUrl, client);
        return client;
    }

    public Map<String, OkHttpClient> getClientMap() {
        return clientMap;
    }

    /** Turns an empty reply or an IModel reporting an error into a NetError. */
    public static <T> Observable.Transformer<T, T> getApiTransformer() {
        return upstream -> upstream.flatMap(model -> {
            if (model == null) {
                return Observable.<T>error(new NetError("empty reply", NetError.BUSINESS_ERROR));
            }
            if (model instanceof IModel) {
                IModel m = (IModel) model;
                if (m.isNull()) {
                    return Observable.<T>error(new NetError(m.getErrorMsg(), NetError.BUSINESS_ERROR));
                } else if (m.isAuthError()) {
                    return Observable.<T>error(new NetError(m.getErrorMsg(), NetError.AUTH_ERROR));
                } else if (m.isBizError()) {
                    return Observable.<T>error(new NetError(m.getErrorMsg(), NetError.BUSINESS_ERROR));
                }
            }
            return Observable.just(model);
        });
    }

    /** Work on the io scheduler, results on the main thread. */
    public static <T> Observable.Transformer<T, T> getScheduler() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
