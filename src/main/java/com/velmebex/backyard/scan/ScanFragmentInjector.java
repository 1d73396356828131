/*
 * Hilt entry point installed in FragmentComponent; the fragment component implements it, and
 * injectScanFragment performs member injection into a ScanFragment.
 */
package com.velmebex.backyard.scan;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ScanFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ScanFragmentInjector {
  void injectScanFragment(ScanFragment scanFragment);
}
