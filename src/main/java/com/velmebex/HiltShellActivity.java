/*
 * Base activity that adds Hilt injection to ShellActivity. It creates its ActivityComponentManager
 * lazily and exposes the activity component through generatedComponent(). When the context becomes
 * available, it injects the concrete BackYardShellActivity once. ViewModels are created through
 * Hilt's activity factory, which wraps the inherited default factory.
 */
package com.velmebex;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.velmebex.core.activity.ShellActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltShellActivity extends ShellActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  // Generated Component holder. This object's lifetime matches this Android components.
  private volatile ActivityComponentManager componentManagerRef;

  // This object's lock for componentManagerRef lazy initialization.
  private final Object lock = new Object();

  /**
   * Guards inject() so that members injection runs at most once per instance.
   */
  private boolean injected = false;

  HiltShellActivity() {
    // Registered in the constructor so the listener is already in place when the activity
    // dispatches context availability during onCreate.
    _initHiltInternal();
  }

  private void _initHiltInternal() {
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
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * The component cast works because ActivityComponent implements BackYardShellActivityInjector;
   * the activity cast only holds when this instance is a BackYardShellActivity.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((BackYardShellActivityInjector) generatedComponent()).injectBackYardShellActivity(
          (BackYardShellActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the volatile field lets this unlocked read see a fully built
    // manager, and the second null check stops two threads from each creating one.
    if (componentManagerRef == null) {
      synchronized (lock) {
        if (componentManagerRef == null) {
          componentManagerRef = createComponentManager();
        }
      }
    }
    return componentManagerRef;
  }
}
