/*
 * Gives an activity Hilt injection that runs once, when a context becomes available. The
 * constructor registers a listener that calls inject.
 */
package com.velmebex.backyard;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.velmebex.backyard.attendance.loaction.LocationActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class MainActivityBase extends LocationActivity {
  private boolean injected = false;

  MainActivityBase() {
    _initHiltInternal();
  };

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The guard makes repeat calls no-ops. The flag is set before injection, so an injection that
    // throws is not retried.
    if (!injected) {
      injected = true;
      ((MainActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectMainActivity(((MainActivity) UnsafeCasts.unsafeCast(this)));
    }
  }
}
