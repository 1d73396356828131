/*
 * Entry point in the activity component that MainActivityBase casts its component to, so it can
 * inject a MainActivity.
 */
package com.velmebex.backyard;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
@OriginatingElement(
    topLevelClass = MainActivity.class
)
public interface MainActivityInjector {
  void injectMainActivity(MainActivity mainActivity);
}
