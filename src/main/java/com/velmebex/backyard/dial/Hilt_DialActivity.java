/*
 * Base class for DialActivity that injects it through Hilt. The constructor registers a
 * context-available listener that triggers inject, which obtains the generated component from a
 * component manager built lazily under a lock and casts it to the DialActivity injector. View
 * model creation is also sent through Hilt's activity factory.
 */
package com.velmebex.backyard.dial;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.velmebex.core.activity.ShellActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_DialActivity extends ShellActivity implements GeneratedComponentManagerHolder {
  /**
   * Double-checked locking in componentManager keeps this to a single instance; volatile makes the
   * unlocked read safe.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_DialActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // The listener fires once the activity has a context, which is the earliest point the
    // component can be reached.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final java.lang.Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // Marking injected first keeps a second call from injecting the activity twice.
    if (!injected) {
      injected = true;
      ((DialActivity_GeneratedInjector) this.generatedComponent()).injectDialActivity(UnsafeCasts.<DialActivity>unsafeCast(this));
    }
  }
  /**
   * Hilt-keyed view models come from Hilt; any others fall back to the superclass factory passed
   * in.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
