/*
 * Dagger factory for QrLoginViewModel: each get() takes a ScanLoginRepository from the provider
 * and hands it to newInstance, so every call yields a new view model. Generated code can also use
 * create and newInstance directly.
 */
package com.velmebex.backyard.scan;

import app.scanlogin.ScanLoginRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class QrLoginViewModelFactory implements Factory<QrLoginViewModel> {
  private final Provider<ScanLoginRepository> repositoryProvider;

  public QrLoginViewModelFactory(Provider<ScanLoginRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public QrLoginViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static QrLoginViewModelFactory create(
      Provider<ScanLoginRepository> repositoryProvider) {
    return new QrLoginViewModelFactory(repositoryProvider);
  }

  public static QrLoginViewModel newInstance(ScanLoginRepository repository) {
    return new QrLoginViewModel(repository);
  }
}
