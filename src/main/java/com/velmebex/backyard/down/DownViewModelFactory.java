/*
 * Creates DownViewModel instances for Dagger: get() fetches a fresh DownRepository from the
 * provider on every call and passes it to newInstance, returning a new view model each time.
 */
package com.velmebex.backyard.down;

import com.velmebex.express.down.DownRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class DownViewModelFactory implements Factory<DownViewModel> {
  private final Provider<DownRepository> repositoryProvider;

  public DownViewModelFactory(Provider<DownRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DownViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static DownViewModelFactory create(Provider<DownRepository> repositoryProvider) {
    return new DownViewModelFactory(repositoryProvider);
  }

  /**
   * Static, so a caller with a repository in hand can build the view model without a factory.
   */
  public static DownViewModel newInstance(DownRepository repository) {
    return new DownViewModel(repository);
  }
}
