package com.velmebex.backyard.down;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn({o4.a_2.class})
@OriginatingElement(
    topLevelClass = DownActivity.class
)
public interface DownActivityEntryPoint {
  // Called from DownBaseActivity.inject to fill the activity's injected fields.
  void injectDownActivity(DownActivity downActivity);
}
