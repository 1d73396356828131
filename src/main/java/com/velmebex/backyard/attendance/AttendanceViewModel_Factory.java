/*
 * Dagger factory that builds AttendanceViewModel: get pulls an AttendanceRepository from the
 * stored provider and passes it to newInstance, so each get call yields a new view model.
 */
package com.velmebex.backyard.attendance;

import com.velmebex.express.attendance.AttendanceRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AttendanceViewModel_Factory implements Factory<AttendanceViewModel> {
  private final Provider<AttendanceRepository> repositoryProvider;

  public AttendanceViewModel_Factory(Provider<AttendanceRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AttendanceViewModel get() {
    // The provider is asked on every call, so whether the repository is shared or fresh is decided
    // by that provider, not here.
    return newInstance(repositoryProvider.get());
  }

  public static AttendanceViewModel_Factory create(
      Provider<AttendanceRepository> repositoryProvider) {
    return new AttendanceViewModel_Factory(repositoryProvider);
  }

  public static AttendanceViewModel newInstance(AttendanceRepository repository) {
    return new AttendanceViewModel(repository);
  }
}
