package app.breadcrumb;

import androidx.annotation.Nullable;

/** Interface representing an entry point for registering a {@link BreadcrumbHandler}.  */
public interface BreadcrumbHandlerRegistry {
  /**
   * The handler may be null, so implementations must accept null.
   */
  void registerBreadcrumbHandler(@Nullable BreadcrumbHandler handler);
}
