/*
 * Sets the two injected fields of an existing MoonManager. injectMembers asks each stored provider
 * for a value and writes it, while the static injectManager and injectAdManager each do a single
 * field write, and MoonManager_Factory calls those too.
 */
package com.calvemex.moonlibrary;

import com.calvemex.adlibrary.AdManager;
import com.calvemex.moonlibrary.http.MoonNetManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoonManager_MembersInjector implements MembersInjector<MoonManager> {
  private final Provider<MoonNetManager> managerProvider;

  private final Provider<AdManager> adManagerProvider;

  public MoonManager_MembersInjector(Provider<MoonNetManager> managerProvider,
      Provider<AdManager> adManagerProvider) {
    this.managerProvider = managerProvider;
    this.adManagerProvider = adManagerProvider;
  }

  public static MembersInjector<MoonManager> create(Provider<MoonNetManager> managerProvider,
      Provider<AdManager> adManagerProvider) {
    return new MoonManager_MembersInjector(managerProvider, adManagerProvider);
  }

  @Override
  public void injectMembers(MoonManager instance) {
    // The order is fixed: the MoonNetManager provider is called and its value stored before the
    // AdManager provider is touched, so a failing AdManager provider leaves manager already set.
    injectManager(instance, managerProvider.get());
    injectAdManager(instance, adManagerProvider.get());
  }

  public static void injectManager(MoonManager instance, MoonNetManager manager) {
    instance.manager = manager;
  }

  public static void injectAdManager(MoonManager instance, AdManager adManager) {
    instance.adManager = adManager;
  }
}
