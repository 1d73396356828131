/*
 * Dagger factory that builds a new AttendanceRepository on every get call, asking
 * dataSourceProvider for an AttendanceDataSource each time. create wraps the given provider in a
 * fresh factory, and newInstance takes a data source directly.
 */
package com.velmebex.express.attendance;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class AttendanceRepository_Factory implements Factory<AttendanceRepository> {
  private final Provider<AttendanceDataSource> dataSourceProvider;

  public AttendanceRepository_Factory(Provider<AttendanceDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public AttendanceRepository get() {
    return newInstance(dataSourceProvider.get());
  }

  public static AttendanceRepository_Factory create(
      Provider<AttendanceDataSource> dataSourceProvider) {
    return new AttendanceRepository_Factory(dataSourceProvider);
  }

  public static AttendanceRepository newInstance(AttendanceDataSource dataSource) {
    return new AttendanceRepository(dataSource);
  }
}
