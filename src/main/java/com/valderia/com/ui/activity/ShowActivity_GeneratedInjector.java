/*
 * Hilt entry point in the activity component whose single method fills an injected ShowActivity's
 * members, such as splashAdUtil.
 */
package com.valderia.com.ui.activity;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = ShowActivity.class
)
@EntryPoint
@InstallIn(ActivityComponent.class)
public interface ShowActivity_GeneratedInjector {
  void injectShowActivity(ShowActivity showActivity);
}
