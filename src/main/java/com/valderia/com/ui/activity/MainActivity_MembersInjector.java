/*
 * Sets MainActivity's interstitial ad helper and moon manager fields from two providers.
 * injectMembers asks each provider for a value on every call, so whether activities share an
 * instance depends on the provider. The static methods set one field directly from a value the
 * caller already holds.
 */
package com.valderia.com.ui.activity;

import com.calvemex.adlibrary.utils.InterstitialAdUtil;
import com.calvemex.moonlibrary.MoonManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<InterstitialAdUtil> interstitialUtilProvider;

  private final Provider<MoonManager> moonManagerProvider;

  public MainActivity_MembersInjector(Provider<InterstitialAdUtil> interstitialUtilProvider,
      Provider<MoonManager> moonManagerProvider) {
    this.interstitialUtilProvider = interstitialUtilProvider;
    this.moonManagerProvider = moonManagerProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<InterstitialAdUtil> interstitialUtilProvider,
      Provider<MoonManager> moonManagerProvider) {
    return new MainActivity_MembersInjector(interstitialUtilProvider, moonManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The ad helper is set first; if the first provider throws, the moon manager field is left
    // untouched.
    injectInterstitialUtil(instance, interstitialUtilProvider.get());
    injectMoonManager(instance, moonManagerProvider.get());
  }

  public static void injectInterstitialUtil(MainActivity instance,
      InterstitialAdUtil interstitialUtil) {
    instance.interstitialUtil = interstitialUtil;
  }

  public static void injectMoonManager(MainActivity instance, MoonManager moonManager) {
    instance.moonManager = moonManager;
  }
}
