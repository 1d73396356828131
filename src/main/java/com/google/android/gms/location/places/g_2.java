package com.google.android.gms.location.places;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.DataBufferResponse;

@Deprecated
public class g_2 extends DataBufferResponse<Place, PlaceBuffer> {
  g_2() {
  }

  @Nullable
  public CharSequence getAttributions() {
    // Null when the buffer had no attributions in its metadata.
    return getResult().getAttributions();
  }
}
