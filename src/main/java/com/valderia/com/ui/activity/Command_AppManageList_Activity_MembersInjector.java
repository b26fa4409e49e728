/*
 * Assigns the ad utilities that Command_AppManageList_Activity declares with @Inject, taking each
 * from its Provider. injectMembers calls the two static inject methods in turn and asks each
 * provider for an instance on every call. The static methods also allow an object already in hand
 * to be assigned directly. They write the fields directly, which compiles because the fields are
 * package-private and this class is in the activity's package.
 */
package com.valderia.com.ui.activity;

import com.calvemex.adlibrary.utils.BannerAdUtil;
import com.calvemex.adlibrary.utils.InterstitialAdUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class Command_AppManageList_Activity_MembersInjector implements MembersInjector<Command_AppManageList_Activity> {
  private final Provider<BannerAdUtil> bannerAdUtilProvider;

  private final Provider<InterstitialAdUtil> interstitialUtilProvider;

  public Command_AppManageList_Activity_MembersInjector(Provider<BannerAdUtil> bannerAdUtilProvider,
      Provider<InterstitialAdUtil> interstitialUtilProvider) {
    this.bannerAdUtilProvider = bannerAdUtilProvider;
    this.interstitialUtilProvider = interstitialUtilProvider;
  }

  public static MembersInjector<Command_AppManageList_Activity> create(
      Provider<BannerAdUtil> bannerAdUtilProvider,
      Provider<InterstitialAdUtil> interstitialUtilProvider) {
    return new Command_AppManageList_Activity_MembersInjector(bannerAdUtilProvider, interstitialUtilProvider);
  }

  @Override
  public void injectMembers(Command_AppManageList_Activity instance) {
    injectBannerAdUtil(instance, bannerAdUtilProvider.get());
    injectInterstitialUtil(instance, interstitialUtilProvider.get());
  }

  public static void injectBannerAdUtil(Command_AppManageList_Activity instance,
      BannerAdUtil bannerAdUtil) {
    instance.bannerAdUtil = bannerAdUtil;
  }

  public static void injectInterstitialUtil(Command_AppManageList_Activity instance,
      InterstitialAdUtil interstitialUtil) {
    instance.interstitialUtil = interstitialUtil;
  }
}
