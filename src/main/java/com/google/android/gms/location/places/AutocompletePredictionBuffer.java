package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.Objects;

@Deprecated
public class AutocompletePredictionBuffer extends AbstractDataBuffer<AutocompletePrediction> implements Result {
  public AutocompletePredictionBuffer(DataHolder dataHolder) {
    super(dataHolder);
  }

  /**
   * Derived from the holder's status code on every call rather than cached.
   */
  public Status getStatus() {
    return t_2.zzb(this.mDataHolder.getStatusCode());
  }

  /**
   * Each call builds a new view object that reads row i from the shared holder.
   */
  public AutocompletePrediction get(int i) {
    return new com.google.android.gms.location.places.internal.r_2(this.mDataHolder, i);
  }

  public String toString() {
    // Only the status is printed, never the rows.
    return Objects.toStringHelper(this).add("status", getStatus()).toString();
  }
}
