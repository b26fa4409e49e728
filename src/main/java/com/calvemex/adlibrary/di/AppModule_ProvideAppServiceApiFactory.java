/*
 * Supplies the AdApi binding by passing a Retrofit from its provider to
 * AppModule.INSTANCE.provideAppServiceApi. Each get() call asks the provider for a Retrofit and
 * the module for a new result.
 */
package com.calvemex.adlibrary.di;

import com.calvemex.adlibrary.http.AdApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideAppServiceApiFactory implements Factory<AdApi> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideAppServiceApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AdApi get() {
    return provideAppServiceApi(retrofitProvider.get());
  }

  public static AppModule_ProvideAppServiceApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideAppServiceApiFactory(retrofitProvider);
  }

  public static AdApi provideAppServiceApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null AdApi never reaches dependents.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppServiceApi(retrofit));
  }
}
