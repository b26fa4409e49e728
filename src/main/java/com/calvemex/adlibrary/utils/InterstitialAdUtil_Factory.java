/*
 * Produces InterstitialAdUtil objects for Dagger: it builds one with the no-argument constructor,
 * then hands it, together with a NetManager from the provider, to
 * InterstitialAdUtil_MembersInjector.injectManager.
 */
package com.calvemex.adlibrary.utils;

import com.calvemex.adlibrary.http.NetManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InterstitialAdUtil_Factory implements Factory<InterstitialAdUtil> {
  private final Provider<NetManager> managerProvider;

  public InterstitialAdUtil_Factory(Provider<NetManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  @Override
  public InterstitialAdUtil get() {
    InterstitialAdUtil instance = newInstance();
    // A new NetManager request is made on each get(); whether instances are shared is decided by
    // the provider, not here.
    InterstitialAdUtil_MembersInjector.injectManager(instance, managerProvider.get());
    return instance;
  }

  public static InterstitialAdUtil_Factory create(Provider<NetManager> managerProvider) {
    return new InterstitialAdUtil_Factory(managerProvider);
  }

  public static InterstitialAdUtil newInstance() {
    return new InterstitialAdUtil();
  }
}
