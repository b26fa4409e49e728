/*
 * Gives a SplashAdUtil its NetManager. create wraps a provider, and injectMembers takes one
 * instance from that provider on every call and hands it to injectManager, which writes the field
 * directly.
 */
package com.calvemex.adlibrary.utils;

import com.calvemex.adlibrary.http.NetManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashAdUtil_MembersInjector implements MembersInjector<SplashAdUtil> {
  private final Provider<NetManager> managerProvider;

  public SplashAdUtil_MembersInjector(Provider<NetManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<SplashAdUtil> create(Provider<NetManager> managerProvider) {
    return new SplashAdUtil_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(SplashAdUtil instance) {
    // A new get() is made for each injection. Whether callers share one NetManager depends on how
    // the provider is scoped.
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(SplashAdUtil instance, NetManager manager) {
    // The field is assigned directly from this package, so manager in SplashAdUtil cannot be
    // private.
    instance.manager = manager;
  }
}
