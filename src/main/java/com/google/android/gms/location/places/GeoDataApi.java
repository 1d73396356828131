package com.google.android.gms.location.places;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.maps.model.LatLngBounds;

import javax.annotation.Nullable;

@Deprecated
public interface GeoDataApi {
	@Deprecated
	PendingResult<PlaceBuffer> addPlace(@NonNull GoogleApiClient googleApiClient, @NonNull AddPlaceRequest addPlaceRequest);

	/**
	 * Query, bounds and filter may all be null.
	 */
	PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(@NonNull GoogleApiClient googleApiClient, @Nullable String query, @Nullable LatLngBounds latLngBounds,
			@Nullable AutocompleteFilter autocompleteFilter);

	/**
	 * Any number of ids can go in one call, and the results come back in one PlaceBuffer.
	 */
	PendingResult<PlaceBuffer> getPlaceById(@NonNull GoogleApiClient googleApiClient, @NonNull String... placeIds);

	/**
	 * Photo metadata is fetched for exactly one place id.
	 */
	PendingResult<PlacePhotoMetadataResult> getPlacePhotos(@NonNull GoogleApiClient googleApiClient, @NonNull String placeId);
}
