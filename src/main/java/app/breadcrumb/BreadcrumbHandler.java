package app.breadcrumb;

import androidx.annotation.NonNull;

/**
 * Interface representing an object that can handle breadcrumb events.
 */
public interface BreadcrumbHandler {
  /**
   * Handle a breadcrumb event provided as a string.
   * @param breadCrumbEvent a string representation of a breadcrumb event.
   */
  void handleBreadcrumb(@NonNull String breadCrumbEvent);
}
