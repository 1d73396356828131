/*
 * Declares the Hilt entry point for DialActivity in the activity component; invoking its single
 * method there fills the activity's injected members.
 */
package com.velmebex.backyard.dial;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DialActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DialActivity_GeneratedInjector {
  void injectDialActivity(DialActivity dialActivity);
}
