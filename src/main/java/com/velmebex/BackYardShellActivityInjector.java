/*
 * Hilt entry point for the activity component; ActivityComponent implements it, and
 * HiltShellActivity.inject() calls its method to field-inject a BackYardShellActivity.
 */
package com.velmebex;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BackYardShellActivity.class
)
@InstallIn({dagger.hilt.android.components.ActivityComponent.class})
@GeneratedEntryPoint
public interface BackYardShellActivityInjector {
  void injectBackYardShellActivity(BackYardShellActivity backYardShellActivity);
}
