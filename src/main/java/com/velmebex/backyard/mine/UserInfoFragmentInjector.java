/*
 * Hilt entry point installed in FragmentComponent; the fragment component implements it, and
 * injectUserInfoFragment performs member injection into a UserInfoFragment.
 */
package com.velmebex.backyard.mine;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = UserInfoFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface UserInfoFragmentInjector {
  void injectUserInfoFragment(UserInfoFragment userInfoFragment);
}
