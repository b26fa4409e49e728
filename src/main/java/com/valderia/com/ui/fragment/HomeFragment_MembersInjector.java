/*
 * Fills HomeFragment's bannerAdUtil field from a provider. The constructor or create stores the
 * provider, and each injectMembers call asks it for a value and assigns it through
 * injectBannerAdUtil. That static method can also be called directly with a ready value.
 */
package com.valderia.com.ui.fragment;

import com.calvemex.adlibrary.utils.BannerAdUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<BannerAdUtil> bannerAdUtilProvider;

  public HomeFragment_MembersInjector(Provider<BannerAdUtil> bannerAdUtilProvider) {
    this.bannerAdUtilProvider = bannerAdUtilProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<BannerAdUtil> bannerAdUtilProvider) {
    return new HomeFragment_MembersInjector(bannerAdUtilProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // The provider is asked once per injection, so whether fragments share one instance depends on
    // the provider.
    injectBannerAdUtil(instance, bannerAdUtilProvider.get());
  }

  public static void injectBannerAdUtil(HomeFragment instance, BannerAdUtil bannerAdUtil) {
    instance.bannerAdUtil = bannerAdUtil;
  }
}
