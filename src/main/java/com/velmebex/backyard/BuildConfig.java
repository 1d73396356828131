package com.velmebex.backyard;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.velmebex.backyard.ph";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "ph";
    public static final int VERSION_CODE = 11;
    public static final String VERSION_NAME = "1.1.0";
    public static final String FLAVOR_NAME = "ph";
    public static final String TIMEZONE_OFFSET = "+08:00";
    public static final String BUILD_TIME = "2021-09-24 15:29:42";
}
