/*
 * Fills MessageListFragment's two injected ad helpers from Dagger providers. injectMembers takes
 * one value from each provider per call and assigns it through the static setters. Those setters
 * write the package-visible fields directly, so the fragment's fields cannot be private. create
 * and the constructor only store the providers, and no value is fetched until injectMembers runs.
 */
package com.valderia.com.ui.fragment;

import com.calvemex.adlibrary.utils.BannerAdUtil;
import com.calvemex.adlibrary.utils.InterstitialAdUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageListFragment_MembersInjector implements MembersInjector<MessageListFragment> {
  private final Provider<BannerAdUtil> bannerAdUtilProvider;

  private final Provider<InterstitialAdUtil> interstitialUtilProvider;

  public MessageListFragment_MembersInjector(Provider<BannerAdUtil> bannerAdUtilProvider,
      Provider<InterstitialAdUtil> interstitialUtilProvider) {
    this.bannerAdUtilProvider = bannerAdUtilProvider;
    this.interstitialUtilProvider = interstitialUtilProvider;
  }

  public static MembersInjector<MessageListFragment> create(
      Provider<BannerAdUtil> bannerAdUtilProvider,
      Provider<InterstitialAdUtil> interstitialUtilProvider) {
    return new MessageListFragment_MembersInjector(bannerAdUtilProvider, interstitialUtilProvider);
  }

  @Override
  public void injectMembers(MessageListFragment instance) {
    // Each provider is queried once per injection. The two assignments are independent, so their
    // order does not matter.
    injectBannerAdUtil(instance, bannerAdUtilProvider.get());
    injectInterstitialUtil(instance, interstitialUtilProvider.get());
  }

  public static void injectBannerAdUtil(MessageListFragment instance, BannerAdUtil bannerAdUtil) {
    instance.bannerAdUtil = bannerAdUtil;
  }

  public static void injectInterstitialUtil(MessageListFragment instance,
      InterstitialAdUtil interstitialUtil) {
    instance.interstitialUtil = interstitialUtil;
  }
}
