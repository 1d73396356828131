package com.google.android.gms.location.places;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.tasks.Task;

@Deprecated
public class PlaceDetectionClient extends GoogleApi<PlacesOptions> {
  /**
   * Binds to PLACE_DETECTION_API through the private constructor.
   */
  PlaceDetectionClient(@NonNull Context context, @NonNull PlacesOptions options) {
    this(context, Places.PLACE_DETECTION_API, options);
  }

  PlaceDetectionClient(@NonNull Activity activity, @NonNull PlacesOptions options) {
    // Passes the Activity itself to GoogleApi rather than reducing it to a Context.
    super(activity, Places.PLACE_DETECTION_API, options, GoogleApi.Settings.DEFAULT_SETTINGS);
  }

  @VisibleForTesting
  private PlaceDetectionClient(@NonNull Context context, @NonNull Api<PlacesOptions> api, @NonNull PlacesOptions options) {
    super(context, api, options, GoogleApi.Settings.DEFAULT_SETTINGS);
  }

  @RequiresPermission("android.permission.ACCESS_FINE_LOCATION")
  public Task<PlaceLikelihoodBufferResponse> getCurrentPlace(@Nullable PlaceFilter placeFilter) {
    // Adapts the PendingResult from the older client API into a Task. The empty response object is
    // filled with the resulting buffer.
    return PendingResultUtil.toResponseTask(Places.PlaceDetectionApi.getCurrentPlace(asGoogleApiClient(), placeFilter), new PlaceLikelihoodBufferResponse());
  }

  public Task<Void> reportDeviceAtPlace(@NonNull PlaceReport placeReport) {
    // The status is dropped, so the Task's value is Void and failure shows only as the Task
    // failing.
    return PendingResultUtil.toVoidTask(Places.PlaceDetectionApi.reportDeviceAtPlace(asGoogleApiClient(), placeReport));
  }
}
