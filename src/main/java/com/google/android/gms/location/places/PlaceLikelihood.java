package com.google.android.gms.location.places;

import com.google.android.gms.common.data.Freezable;

/**
 * Freezable, so freeze() gives a copy that outlives the buffer it came from.
 */
@Deprecated
public interface PlaceLikelihood extends Freezable<PlaceLikelihood> {
  float getLikelihood();

  Place getPlace();
}
