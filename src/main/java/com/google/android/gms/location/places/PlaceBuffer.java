package com.google.android.gms.location.places;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

@Deprecated
public class PlaceBuffer extends AbstractDataBuffer<Place> implements Result {
  private final Status status;
  private final String attributions;

  public PlaceBuffer(DataHolder dataHolder) {
    super(dataHolder);
    // The status is fixed once at construction, whereas AutocompletePredictionBuffer re-derives it
    // on each call.
    this.status = t_2.zzb(dataHolder.getStatusCode());
    // Metadata may be absent. Attributions are also null when the key is missing from the bundle.
    if (dataHolder.getMetadata() != null) {
      this.attributions = dataHolder.getMetadata().getString("com.google.android.gms.location.places.PlaceBuffer.ATTRIBUTIONS_EXTRA_KEY");
    } else {
      this.attributions = null;
    }
  }

  public Status getStatus() {
    return this.status;
  }

  public Place get(int i) {
    // Each call wraps row i of the shared holder in a new view object.
    return new com.google.android.gms.location.places.internal.m_2(this.mDataHolder, i);
  }

  @Nullable
  public CharSequence getAttributions() {
    return this.attributions;
  }
}
