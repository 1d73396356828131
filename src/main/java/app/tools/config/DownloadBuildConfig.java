/*
 * Build-time constants for a release build: debug is off, and the application id and version are
 * fixed.
 */
package app.tools.config;

public final class DownloadBuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.velmebex.tools.download";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0";
}
