/*
 * Fills InterstitialAdUtil.manager with a NetManager. The Provider is stored once and asked again
 * for each instance passed to injectMembers, so sharing depends on its binding. The static
 * injectManager lets callers set the field without a Provider.
 */
package com.calvemex.adlibrary.utils;

import com.calvemex.adlibrary.http.NetManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InterstitialAdUtil_MembersInjector implements MembersInjector<InterstitialAdUtil> {
  private final Provider<NetManager> managerProvider;

  public InterstitialAdUtil_MembersInjector(Provider<NetManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<InterstitialAdUtil> create(Provider<NetManager> managerProvider) {
    return new InterstitialAdUtil_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(InterstitialAdUtil instance) {
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(InterstitialAdUtil instance, NetManager manager) {
    instance.manager = manager;
  }
}
