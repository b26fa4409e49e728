/*
 * Sets BannerAdUtil.manager to a NetManager taken from a Provider. injectMembers asks the provider
 * on each call, so whether instances share one NetManager depends on how the provider is bound.
 * injectManager can also be called directly with any NetManager.
 */
package com.calvemex.adlibrary.utils;

import com.calvemex.adlibrary.http.NetManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BannerAdUtil_MembersInjector implements MembersInjector<BannerAdUtil> {
  private final Provider<NetManager> managerProvider;

  public BannerAdUtil_MembersInjector(Provider<NetManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<BannerAdUtil> create(Provider<NetManager> managerProvider) {
    return new BannerAdUtil_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(BannerAdUtil instance) {
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(BannerAdUtil instance, NetManager manager) {
    instance.manager = manager;
  }
}
