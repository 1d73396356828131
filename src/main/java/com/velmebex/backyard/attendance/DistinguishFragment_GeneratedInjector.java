/*
 * Declares the Hilt entry point for DistinguishFragment in the fragment component; invoking its
 * single method on that component fills the fragment's injected members.
 */
package com.velmebex.backyard.attendance;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DistinguishFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DistinguishFragment_GeneratedInjector {
  void injectDistinguishFragment(DistinguishFragment distinguishFragment);
}
