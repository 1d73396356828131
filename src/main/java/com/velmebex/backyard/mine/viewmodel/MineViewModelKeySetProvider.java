/*
 * Supplies the MineViewModel key string through one shared provider, held in a holder class that
 * loads on first use; get() and provide() both return the key-set module's value after a non-null
 * check.
 */
package com.velmebex.backyard.mine.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class MineViewModelKeySetProvider implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MineViewModelKeySetProvider create() {
    return MineViewModelKeySetProviderHolder.instance;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MineViewModelModule.MineViewModelKeySetModule.provide());
  }

  private static final class MineViewModelKeySetProviderHolder {
    private static final MineViewModelKeySetProvider instance = new MineViewModelKeySetProvider();
  }
}
