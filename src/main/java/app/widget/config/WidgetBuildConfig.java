/*
 * Build-time constants for the widget library's release build: debug is off, and the package name
 * and version are fixed.
 */
package app.widget.config;

public final class WidgetBuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.velmebex.widget";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0";
}
