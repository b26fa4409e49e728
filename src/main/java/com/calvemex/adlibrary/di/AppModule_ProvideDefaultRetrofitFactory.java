/*
 * Supplies the Retrofit binding from an OkHttpClient: get() takes a client from its provider and
 * hands it to AppModule.INSTANCE.provideDefaultRetrofit. Retrofit is the type that
 * AppModule_ProvideAppServiceApiFactory takes in to produce an AdApi.
 */
package com.calvemex.adlibrary.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class AppModule_ProvideDefaultRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppModule_ProvideDefaultRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideDefaultRetrofit(okHttpClientProvider.get());
  }

  public static AppModule_ProvideDefaultRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new AppModule_ProvideDefaultRetrofitFactory(okHttpClientProvider);
  }

  public static Retrofit provideDefaultRetrofit(OkHttpClient okHttpClient) {
    // This is the same null check as in the AdApi factory: a null Retrofit from the module fails
    // here instead of later in a consumer.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDefaultRetrofit(okHttpClient));
  }
}
