/*
 * Creates a NetManager by constructor injection from an AppServiceRepo taken from its provider on
 * every get(), so whether the repo is reused depends on the provider passed to create.
 */
package com.calvemex.adlibrary.http;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetManager_Factory implements Factory<NetManager> {
  private final Provider<AppServiceRepo> repoProvider;

  public NetManager_Factory(Provider<AppServiceRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public NetManager get() {
    return newInstance(repoProvider.get());
  }

  public static NetManager_Factory create(Provider<AppServiceRepo> repoProvider) {
    return new NetManager_Factory(repoProvider);
  }

  public static NetManager newInstance(AppServiceRepo repo) {
    return new NetManager(repo);
  }
}
