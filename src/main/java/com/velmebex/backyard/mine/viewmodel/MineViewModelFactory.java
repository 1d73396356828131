/*
 * Dagger factory for MineViewModel: each get() pulls a MineRepository from the provider and passes
 * it to newInstance, so every call builds a new view model. Other generated code can use create
 * and newInstance directly.
 */
package com.velmebex.backyard.mine.viewmodel;

import com.velmebex.express.mine.repository.MineRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class MineViewModelFactory implements Factory<MineViewModel> {
  private final Provider<MineRepository> repositoryProvider;

  public MineViewModelFactory(Provider<MineRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MineViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static MineViewModelFactory create(Provider<MineRepository> repositoryProvider) {
    return new MineViewModelFactory(repositoryProvider);
  }

  public static MineViewModel newInstance(MineRepository repository) {
    return new MineViewModel(repository);
  }
}
