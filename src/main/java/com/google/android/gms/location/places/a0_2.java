package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public abstract class a0_2<A extends Api.f_2> extends g0_2.a_2 {
  public a0_2(Api<?> api, GoogleApiClient googleApiClient) {
    super(api, googleApiClient);
  }

  /**
   * A failed result carries only the status and no data holder.
   */
  protected Result createFailedResult(Status status) {
    return new PlacePhotoMetadataResult(status, null);
  }
}
