/*
 * Dagger members injector for MyFragment that stores one provider per injected field.
 * injectMembers asks each provider for an instance and writes it straight into the fragment's
 * package-visible field. The static helpers let generated code assign a single field without
 * creating an injector.
 */
package com.valderia.com.ui.fragment;

import com.calvemex.adlibrary.utils.BannerAdUtil;
import com.calvemex.moonlibrary.MoonManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MyFragment_MembersInjector implements MembersInjector<MyFragment> {
  private final Provider<BannerAdUtil> bannerAdUtilProvider;

  private final Provider<MoonManager> moonManagerProvider;

  public MyFragment_MembersInjector(Provider<BannerAdUtil> bannerAdUtilProvider,
      Provider<MoonManager> moonManagerProvider) {
    this.bannerAdUtilProvider = bannerAdUtilProvider;
    this.moonManagerProvider = moonManagerProvider;
  }

  public static MembersInjector<MyFragment> create(Provider<BannerAdUtil> bannerAdUtilProvider,
      Provider<MoonManager> moonManagerProvider) {
    return new MyFragment_MembersInjector(bannerAdUtilProvider, moonManagerProvider);
  }

  @Override
  public void injectMembers(MyFragment instance) {
    // bannerAdUtil is set before moonManager; each provider's get decides whether the instance is
    // shared or new.
    injectBannerAdUtil(instance, bannerAdUtilProvider.get());
    injectMoonManager(instance, moonManagerProvider.get());
  }

  // Assigns the field directly, so the field must stay non-private and in this package.
  public static void injectBannerAdUtil(MyFragment instance, BannerAdUtil bannerAdUtil) {
    instance.bannerAdUtil = bannerAdUtil;
  }

  public static void injectMoonManager(MyFragment instance, MoonManager moonManager) {
    instance.moonManager = moonManager;
  }
}
