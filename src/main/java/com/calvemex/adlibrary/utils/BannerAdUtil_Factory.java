/*
 * Builds BannerAdUtil in two steps: it constructs the object with the no-argument constructor,
 * then sets its manager through BannerAdUtil_MembersInjector using a NetManager from the provider.
 */
package com.calvemex.adlibrary.utils;

import com.calvemex.adlibrary.http.NetManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BannerAdUtil_Factory implements Factory<BannerAdUtil> {
  private final Provider<NetManager> managerProvider;

  public BannerAdUtil_Factory(Provider<NetManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  @Override
  public BannerAdUtil get() {
    BannerAdUtil instance = newInstance();
    // The manager is assigned only after the constructor returns, so code in BannerAdUtil's
    // constructor runs before it is set.
    BannerAdUtil_MembersInjector.injectManager(instance, managerProvider.get());
    return instance;
  }

  public static BannerAdUtil_Factory create(Provider<NetManager> managerProvider) {
    return new BannerAdUtil_Factory(managerProvider);
  }

  public static BannerAdUtil newInstance() {
    return new BannerAdUtil();
  }
}
