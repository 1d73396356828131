/*
 * Exposes member injection for DownFragment from the fragment component; DownBaseFragment casts
 * its component to this type on first attach.
 */
package com.velmebex.backyard.down;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn({dagger.hilt.android.components.FragmentComponent.class})
@OriginatingElement(
    topLevelClass = DownFragment.class
)
public interface DownFragmentEntryPoint {
  void injectDownFragment(DownFragment downFragment);
}
