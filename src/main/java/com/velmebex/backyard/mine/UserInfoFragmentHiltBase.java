/*
 * Hilt base for UserInfoFragment: it creates a FragmentComponentManager on first use and keeps one
 * wrapper of the host context bound to it. Both onAttach overloads build that wrapper and call
 * inject(). inject() runs once, casting the generated component to UserInfoFragmentInjector and
 * this object to UserInfoFragment. Context lookups, layout inflation and the default ViewModel
 * factory are all routed through Hilt's wrappers, so inflated views and ViewModels see this
 * fragment's component.
 */
package com.velmebex.backyard.mine;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.velmebex.core.fragment.BaseFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class UserInfoFragmentHiltBase
    extends BaseFragment
    implements GeneratedComponentManagerHolder {
  /**
   * Set by the first initializeComponentContext call and never replaced afterwards.
   */
  private ContextWrapper baseContext;

  /**
   * Volatile field read outside the lock, so the double-checked creation in componentManager()
   * publishes a complete manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private void initializeComponentContext() {
    if (baseContext == null) {
      baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Returns null only while no host context exists and no wrapper was made. After the first
    // wrap, the cached wrapper is returned even when the host context is gone.
    if (super.getContext() == null && baseContext == null) {
      return null;
    }
    initializeComponentContext();
    return baseContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  @MainThread
  @CallSuper
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = baseContext;
    // Throws if a wrapper from an earlier attach belongs to a different activity than the one
    // passed in.
    Preconditions.checkState(
        wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initializeComponentContext();
    inject();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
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
    if (!injected) {
      // Marked done before injecting, so a second attach skips injection. A failed injection is
      // not attempted again.
      injected = true;
      UserInfoFragmentInjector injector = (UserInfoFragmentInjector) generatedComponent();
      UserInfoFragment userInfoFragment = UnsafeCasts.unsafeCast(this);

      injector.injectUserInfoFragment(userInfoFragment);
    }
  }
}
