/*
 * Declares the Hilt entry point for LocationHwFragment in the fragment component; calling its one
 * method on that component fills the fragment's injected members.
 */
package com.velmebex.backyard.attendance.loaction;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LocationHwFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface LocationHwFragment_GeneratedInjector {
  void injectLocationHwFragment(LocationHwFragment locationHwFragment);
}
