/*
 * Builds AdManager instances for Dagger. get() constructs an AdManager with its no-argument
 * constructor, then sets its netManager field through AdManager_MembersInjector, using a
 * NetManager pulled from the provider on each call.
 */
package com.calvemex.adlibrary;

import com.calvemex.adlibrary.http.NetManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdManager_Factory implements Factory<AdManager> {
  private final Provider<NetManager> netManagerProvider;

  public AdManager_Factory(Provider<NetManager> netManagerProvider) {
    this.netManagerProvider = netManagerProvider;
  }

  @Override
  public AdManager get() {
    AdManager instance = newInstance();
    // The field is injected after construction, so code in the AdManager constructor runs before
    // netManager is assigned.
    AdManager_MembersInjector.injectNetManager(instance, netManagerProvider.get());
    return instance;
  }

  public static AdManager_Factory create(Provider<NetManager> netManagerProvider) {
    return new AdManager_Factory(netManagerProvider);
  }

  public static AdManager newInstance() {
    return new AdManager();
  }
}
