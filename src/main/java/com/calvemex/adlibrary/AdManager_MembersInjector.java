/*
 * Fills the netManager field of an AdManager that already exists. injectMembers fetches a
 * NetManager from the stored provider, and the static injectNetManager does the assignment, so
 * AdManager_Factory can reuse it without an injector instance.
 */
package com.calvemex.adlibrary;

import com.calvemex.adlibrary.http.NetManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdManager_MembersInjector implements MembersInjector<AdManager> {
  private final Provider<NetManager> netManagerProvider;

  public AdManager_MembersInjector(Provider<NetManager> netManagerProvider) {
    this.netManagerProvider = netManagerProvider;
  }

  public static MembersInjector<AdManager> create(Provider<NetManager> netManagerProvider) {
    return new AdManager_MembersInjector(netManagerProvider);
  }

  @Override
  public void injectMembers(AdManager instance) {
    injectNetManager(instance, netManagerProvider.get());
  }

  public static void injectNetManager(AdManager instance, NetManager netManager) {
    // This is a plain field write: a second call replaces the earlier NetManager, and a null
    // argument is stored as is.
    instance.netManager = netManager;
  }
}
