package com.velmebex.backyard.attendance;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.velmebex.backyard.attendance";

  public static final String BUILD_TYPE = "training";
}
