/*
 * Hilt base for ScanResultFragment: it owns a FragmentComponentManager, created on first use, and
 * a single wrapper of the host context tied to it. Each onAttach overload makes that wrapper and
 * calls inject(). inject() runs only once, casting the generated component to
 * ScanResultFragmentInjector and this object to ScanResultFragment. Context lookups, inflation and
 * the default ViewModel factory go through Hilt's wrappers, so views and ViewModels reach this
 * fragment's component.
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

public abstract class ScanResultFragmentHiltBase
    extends BaseFragment
    implements GeneratedComponentManagerHolder {
  /**
   * Built by the first initializeComponentContext call; every later call keeps this same wrapper.
   */
  private ContextWrapper baseContext;

  /**
   * Volatile so the unlocked read in componentManager() never sees a partly built manager.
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
    // Null only while there is no host context and no wrapper yet. After wrapping, the stored
    // wrapper is returned even if the host context is later null.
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
    // Throws if an earlier attach already wrapped a context whose activity differs from the one
    // passed here.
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
      // Setting the flag first makes repeated attach calls no-ops. An injection that throws is not
      // run again.
      injected = true;
      ScanResultFragmentInjector injector = (ScanResultFragmentInjector) generatedComponent();
      ScanResultFragment scanResultFragment = UnsafeCasts.unsafeCast(this);

      injector.injectScanResultFragment(scanResultFragment);
    }
  }
}
