/*
 * Builds SplashAdUtil by calling its no-argument constructor and then setting its manager through
 * SplashAdUtil_MembersInjector, using a NetManager from the provider.
 */
package com.calvemex.adlibrary.utils;

import com.calvemex.adlibrary.http.NetManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashAdUtil_Factory implements Factory<SplashAdUtil> {
  private final Provider<NetManager> managerProvider;

  public SplashAdUtil_Factory(Provider<NetManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  @Override
  public SplashAdUtil get() {
    SplashAdUtil instance = newInstance();
    // Injection follows construction, so the constructor runs before manager holds the provided
    // NetManager.
    SplashAdUtil_MembersInjector.injectManager(instance, managerProvider.get());
    return instance;
  }

  public static SplashAdUtil_Factory create(Provider<NetManager> managerProvider) {
    return new SplashAdUtil_Factory(managerProvider);
  }

  public static SplashAdUtil newInstance() {
    return new SplashAdUtil();
  }
}
