/*
 * Fills ShowActivity's injected field. injectMembers takes a SplashAdUtil from the provider on
 * each call and writes it directly into the package-visible splashAdUtil field. The static
 * injectSplashAdUtil performs that write on its own, so a caller that already holds a SplashAdUtil
 * can set the field without a provider. The field must stay non-private for the direct assignment
 * to compile.
 */
package com.valderia.com.ui.activity;

import com.calvemex.adlibrary.utils.SplashAdUtil;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ShowActivity_MembersInjector implements MembersInjector<ShowActivity> {
  private final Provider<SplashAdUtil> splashAdUtilProvider;

  public ShowActivity_MembersInjector(Provider<SplashAdUtil> splashAdUtilProvider) {
    this.splashAdUtilProvider = splashAdUtilProvider;
  }

  public static MembersInjector<ShowActivity> create(Provider<SplashAdUtil> splashAdUtilProvider) {
    return new ShowActivity_MembersInjector(splashAdUtilProvider);
  }

  @Override
  public void injectMembers(ShowActivity instance) {
    injectSplashAdUtil(instance, splashAdUtilProvider.get());
  }

  @InjectedFieldSignature("com.valderia.com.ui.activity.ShowActivity.splashAdUtil")
  public static void injectSplashAdUtil(ShowActivity instance, SplashAdUtil splashAdUtil) {
    instance.splashAdUtil = splashAdUtil;
  }
}
