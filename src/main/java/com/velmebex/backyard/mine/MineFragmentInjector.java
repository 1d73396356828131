/*
 * Hilt entry point installed in FragmentComponent; the fragment component implements it, and
 * injectMineFragment performs member injection into a MineFragment.
 */
package com.velmebex.backyard.mine;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MineFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MineFragmentInjector {
  void injectMineFragment(MineFragment mineFragment);
}
