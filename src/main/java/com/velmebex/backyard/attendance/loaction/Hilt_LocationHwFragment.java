package com.velmebex.backyard.attendance.loaction;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of LocationHwFragment; the component and context come from LocationFragment's base.
 */
public abstract class Hilt_LocationHwFragment extends LocationFragment {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((LocationHwFragment_GeneratedInjector) this.generatedComponent()).injectLocationHwFragment(UnsafeCasts.<LocationHwFragment>unsafeCast(this));
    }
  }
}
