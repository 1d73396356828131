/*
 * Supplies the OdometerViewModel key string as a Factory<String>; get() delegates to provide(),
 * which returns OdometerViewModelKeyModule's string and rejects null.
 */
package com.velmebex.backyard.mileage;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class OdometerViewModelKeyFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static OdometerViewModelKeyFactory create() {
    return SingletonHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(OdometerViewModelModule.OdometerViewModelKeyModule.provide());
  }

  /**
   * Holder idiom: the one stateless instance is created on the first create() call, made
   * thread-safe by class initialisation.
   */
  private static final class SingletonHolder {
    private static final OdometerViewModelKeyFactory INSTANCE = new OdometerViewModelKeyFactory();
  }
}
