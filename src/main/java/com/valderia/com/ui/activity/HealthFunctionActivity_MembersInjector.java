package com.valderia.com.ui.activity;

import com.calvemex.adlibrary.utils.InterstitialAdUtil;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

@QualifierMetadata({})
@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HealthFunctionActivity_MembersInjector implements MembersInjector<HealthFunctionActivity> {
  private final Provider<InterstitialAdUtil> interstitialUtilProvider;

  public HealthFunctionActivity_MembersInjector(Provider<InterstitialAdUtil> interstitialUtilProvider) {
    this.interstitialUtilProvider = interstitialUtilProvider;
  }

  public static MembersInjector<HealthFunctionActivity> create(
      Provider<InterstitialAdUtil> interstitialUtilProvider) {
    return new HealthFunctionActivity_MembersInjector(interstitialUtilProvider);
  }

  @Override
  public void injectMembers(HealthFunctionActivity instance) {
    injectInterstitialUtil(instance, interstitialUtilProvider.get());
  }

  @InjectedFieldSignature("com.valderia.com.ui.activity.HealthFunctionActivity.interstitialUtil")
  public static void injectInterstitialUtil(HealthFunctionActivity instance,
      InterstitialAdUtil interstitialUtil) {
    instance.interstitialUtil = interstitialUtil;
  }
}
