/*
 * Supplies the app-wide Hilt singleton component. An ApplicationComponentManager builds the
 * component on first request, using a supplier that wraps this application in
 * ApplicationContextModule. onCreate injects the application before the rest of startup runs.
 */
package com.velmebex.backyard;

import androidx.annotation.CallSuper;

import com.velmebex.core.app.ExpressApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BackYardApplication extends ExpressApplication implements GeneratedComponentManagerHolder {
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return BackYardComponentImpl.builder()
          .applicationContextModule(new ApplicationContextModule(BackYardApplication.this))
          .build();
    }
  });

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  @CallSuper
  public void onCreate() {
    ((ByApplicationInjector) generatedComponent()).injectByApplication(((ByApplication) UnsafeCasts.unsafeCast(this)));
    super.onCreate();
  }

}
