/*
 * Hilt entry point installed in ActivityComponent; the activity component implements it, and
 * injectScanActivity performs member injection into a ScanActivity.
 */
package com.velmebex.backyard.scan;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ScanActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ScanActivityInjector {
  void injectScanActivity(ScanActivity scanActivity);
}
