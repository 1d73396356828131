/*
 * Builds DialViewModel instances for Dagger: each get() call asks the stored provider for a
 * DialRepository and passes it to newInstance, so every call returns a new view model holding
 * whatever repository the provider supplies.
 */
package com.velmebex.backyard.dial.viewmodel;

import com.velmebex.express.dial.repository.DialRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class DialViewModelFactory implements Factory<DialViewModel> {
  private final Provider<DialRepository> repositoryProvider;

  public DialViewModelFactory(Provider<DialRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DialViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static DialViewModelFactory create(Provider<DialRepository> repositoryProvider) {
    return new DialViewModelFactory(repositoryProvider);
  }

  /**
   * Static, so code that already holds a repository can build the view model without a factory
   * instance.
   */
  public static DialViewModel newInstance(DialRepository repository) {
    return new DialViewModel(repository);
  }
}
