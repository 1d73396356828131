/*
 * Creates OdometerViewModel instances for Dagger: each get() call obtains an OdometerRepository
 * from the stored provider and passes it to newInstance, so each call returns a new view model
 * around whatever repository the provider gives.
 */
package com.velmebex.backyard.mileage;

import com.velmebex.express.odometer.OdometerRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class OdometerViewModelFactory implements Factory<OdometerViewModel> {
  private final Provider<OdometerRepository> repositoryProvider;

  public OdometerViewModelFactory(Provider<OdometerRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public OdometerViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static OdometerViewModelFactory create(
      Provider<OdometerRepository> repositoryProvider) {
    return new OdometerViewModelFactory(repositoryProvider);
  }

  /**
   * Static, so a caller that already has a repository can build the view model without a factory
   * instance.
   */
  public static OdometerViewModel newInstance(OdometerRepository repository) {
    return new OdometerViewModel(repository);
  }
}
