/*
 * Hilt entry point installed in ActivityComponent, through which the component injects
 * HealthFunctionActivity's @Inject field, the interstitial ad helper.
 */
package com.valderia.com.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = HealthFunctionActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface HealthFunctionActivity_GeneratedInjector {
  void injectHealthFunctionActivity(HealthFunctionActivity healthFunctionActivity);
}
