package com.google.android.gms.location.places;

import com.google.android.gms.common.api.DataBufferResponse;

@Deprecated
public class c_2 extends DataBufferResponse<AutocompletePrediction, AutocompletePredictionBuffer> {
  /**
   * Package-private, so instances are created only within this package.
   */
  c_2() {
  }

  /**
   * Delegates to the buffer's toString, which shows only its status.
   */
  public String toString() {
    return getResult().toString();
  }
}
