/*
 * Constants for the release build: debugging off, plus a fixed package name and build type.
 */
package com.velmebex.express.changhost;

public final class HostConfig {
    public static final boolean IS_DEBUG = false;

    public static final String PACKAGE_NAME = "com.velmebex.express.changhost";

    public static final String BUILD_TYPE = "release";
}
