/*
 * Hilt base for ScanFragment: it holds a FragmentComponentManager, created on first use, and a
 * single wrapper of the host context bound to it. On either onAttach overload it builds that
 * wrapper and calls inject(). inject() runs once, casting the generated component to
 * ScanFragmentInjector and this object to ScanFragment. getContext, onGetLayoutInflater and the
 * default ViewModel factory return Hilt-wrapped objects, so views and ViewModels resolve through
 * this fragment's component.
 */
package com.velmebex.backyard.scan;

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

public abstract class ScanFragmentHiltBase
    extends BaseFragment
    implements GeneratedComponentManagerHolder {
  /**
   * Created on the first initializeComponentContext call and kept; it is never rebuilt for a new
   * host.
   */
  private ContextWrapper baseContext;

  /**
   * Volatile so threads that read it outside the lock in componentManager() see a completely built
   * manager.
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
    // Gives null only when neither a host context nor a wrapper exists. Once the wrapper is built,
    // it is returned even after the host context becomes null.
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
    // Throws if a wrapper from an earlier attach points to another activity than the one attaching
    // now.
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
      // The flag goes up before injecting, so later attach calls skip this block. An injection
      // that throws is not retried.
      injected = true;
      ScanFragmentInjector injector = (ScanFragmentInjector) generatedComponent();
      ScanFragment scanFragment = UnsafeCasts.unsafeCast(this);

      injector.injectScanFragment(scanFragment);
    }
  }
}
