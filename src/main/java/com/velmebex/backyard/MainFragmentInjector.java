/*
 * Entry point in the fragment component that MainFragmentBase.inject casts its component to, so it
 * can inject a MainFragment.
 */
package com.velmebex.backyard;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
@OriginatingElement(
    topLevelClass = MainFragment.class
)
public interface MainFragmentInjector {
  void injectMainFragment(MainFragment mainFragment);
}
