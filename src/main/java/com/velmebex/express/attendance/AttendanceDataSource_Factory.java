/*
 * Dagger factory that makes a new AttendanceDataSource on every get call. create always returns
 * one shared factory, held in a lazily initialized nested class.
 */
package com.velmebex.express.attendance;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class AttendanceDataSource_Factory implements Factory<AttendanceDataSource> {
  @Override
  public AttendanceDataSource get() {
    return newInstance();
  }

  public static AttendanceDataSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AttendanceDataSource newInstance() {
    return new AttendanceDataSource();
  }

  private static final class InstanceHolder {
    private static final AttendanceDataSource_Factory INSTANCE = new AttendanceDataSource_Factory();
  }
}
