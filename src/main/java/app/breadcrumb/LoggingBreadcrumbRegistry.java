package app.breadcrumb;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.internal.Logger;

/**
 * A {@link BreadcrumbHandlerRegistry} that registers nothing and only logs a debug message.
 */
public class LoggingBreadcrumbRegistry implements BreadcrumbHandlerRegistry {
  /**
   * The handler is dropped and never receives any breadcrumb events.
   */
  @Override
  public void registerBreadcrumbHandler(@Nullable BreadcrumbHandler handler) {
    Logger.getLogger()
        .d("Could not register handler for breadcrumbs events.");
  }
}
