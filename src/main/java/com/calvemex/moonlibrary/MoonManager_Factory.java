/*
 * Builds MoonManager for Dagger with field injection. get() calls the no-argument constructor,
 * then sets manager from a MoonNetManager provider and adManager from an AdManager provider, both
 * through the static helpers on MoonManager_MembersInjector.
 */
package com.calvemex.moonlibrary;

import com.calvemex.adlibrary.AdManager;
import com.calvemex.moonlibrary.http.MoonNetManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MoonManager_Factory implements Factory<MoonManager> {
  private final Provider<MoonNetManager> managerProvider;

  private final Provider<AdManager> adManagerProvider;

  public MoonManager_Factory(Provider<MoonNetManager> managerProvider,
      Provider<AdManager> adManagerProvider) {
    this.managerProvider = managerProvider;
    this.adManagerProvider = adManagerProvider;
  }

  @Override
  public MoonManager get() {
    MoonManager instance = newInstance();
    // manager is assigned before adManager, and both only after construction. Each get() asks both
    // providers again, so whether these objects are shared depends on the providers passed to
    // create.
    MoonManager_MembersInjector.injectManager(instance, managerProvider.get());
    MoonManager_MembersInjector.injectAdManager(instance, adManagerProvider.get());
    return instance;
  }

  public static MoonManager_Factory create(Provider<MoonNetManager> managerProvider,
      Provider<AdManager> adManagerProvider) {
    return new MoonManager_Factory(managerProvider, adManagerProvider);
  }

  public static MoonManager newInstance() {
    return new MoonManager();
  }
}
