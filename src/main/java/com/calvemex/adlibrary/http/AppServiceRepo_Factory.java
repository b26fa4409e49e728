/*
 * Creates AppServiceRepo by constructor injection, pairing an AdApi with a CoroutineDispatcher.
 * get() pulls one value from each provider per call and passes both to newInstance. newInstance is
 * static, so callers that already hold the two values can build a repo directly.
 */
package com.calvemex.adlibrary.http;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AppServiceRepo_Factory implements Factory<AppServiceRepo> {
  private final Provider<AdApi> serviceProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public AppServiceRepo_Factory(Provider<AdApi> serviceProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.serviceProvider = serviceProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public AppServiceRepo get() {
    // Java evaluates arguments left to right, so the AdApi provider is asked before the dispatcher
    // provider; if the first throws, the second is never called.
    return newInstance(serviceProvider.get(), dispatcherProvider.get());
  }

  public static AppServiceRepo_Factory create(Provider<AdApi> serviceProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new AppServiceRepo_Factory(serviceProvider, dispatcherProvider);
  }

  public static AppServiceRepo newInstance(AdApi service, CoroutineDispatcher dispatcher) {
    return new AppServiceRepo(service, dispatcher);
  }
}
