/*
 * Supplies the QrLoginViewModel key string through one shared provider, kept in a holder class
 * that loads on first use; get() and provide() both return the key-set module's value after a
 * non-null check.
 */
package com.velmebex.backyard.scan;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class QrLoginViewModelKeySetProvider implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static QrLoginViewModelKeySetProvider create() {
    return QrLoginViewModelKeySetProviderHolder.instance;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(QrLoginViewModelModule.QrLoginViewModelKeySetModule.provide());
  }

  private static final class QrLoginViewModelKeySetProviderHolder {
    private static final QrLoginViewModelKeySetProvider instance = new QrLoginViewModelKeySetProvider();
  }
}
