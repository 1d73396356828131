package com.google.android.gms.location.places;

import com.google.android.gms.location.places.internal.zzak;

import java.util.Comparator;

// Orders by likelihood, highest first
final class d0_2 implements Comparator {
  /**
   * Elements that are not zzak fail the cast with ClassCastException.
   */
  public final int compare(Object first, Object second) {
    zzak likelihood = (zzak) first;
    zzak likelihood2 = (zzak) second;
    // Negating reverses the order. NaN comes first because Float.compare ranks it above every
    // number.
    return -Float.compare(likelihood.getLikelihood(), likelihood2.getLikelihood());
  }
}
