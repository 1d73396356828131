package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

import androidx.annotation.Nullable;

import com.google.android.gms.common.data.Freezable;

import java.util.List;

/**
 * Freezable means freeze() yields a copy that does not depend on the buffer that produced it.
 */
@Deprecated
public interface AutocompletePrediction extends Freezable<AutocompletePrediction> {
  CharSequence getFullText(@Nullable CharacterStyle characterStyle);

  /**
   * May be null, so check before iterating.
   */
  @Nullable
  List<Integer> getPlaceTypes();

  CharSequence getPrimaryText(@Nullable CharacterStyle characterStyle);

  @Nullable
  String getPlaceId();

  CharSequence getSecondaryText(@Nullable CharacterStyle characterStyle);
}
