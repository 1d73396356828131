/*
 * Exposes member injection for DownActivity from the activity component; DownBaseActivity casts
 * its component to this type and calls it once.
 */
package com.velmebex.backyard.down;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn({dagger.hilt.android.components.ActivityComponent.class})
@OriginatingElement(
    topLevelClass = DownActivity.class
)
public interface DownActivityEntryPoint {
  void injectDownActivity(DownActivity downActivity);
}
