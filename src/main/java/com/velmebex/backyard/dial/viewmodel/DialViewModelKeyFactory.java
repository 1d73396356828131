/*
 * Supplies the DialViewModel key string as a Factory<String>; get() delegates to provide(), which
 * returns DialViewModelKeyModule's string and rejects null.
 */
package com.velmebex.backyard.dial.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class DialViewModelKeyFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DialViewModelKeyFactory create() {
    return SingletonHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(DialViewModelModule.DialViewModelKeyModule.provide());
  }

  /**
   * Holder idiom: the one stateless instance is created on first create() call, and class
   * initialisation makes that thread-safe.
   */
  private static final class SingletonHolder {
    private static final DialViewModelKeyFactory INSTANCE = new DialViewModelKeyFactory();
  }
}
