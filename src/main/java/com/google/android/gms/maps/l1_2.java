package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.x_2;
import com.google.android.gms.maps.model.LatLng;

/**
 * Forwards each remote map click, with its LatLng, to the listener.
 */
final class l1_2 extends x_2
{
    final GoogleMap.OnMapClickListener a;

    l1_2(final GoogleMap googleMap, final GoogleMap.OnMapClickListener listener) {
        this.a = listener;
    }

    @Override
    public final void zzb(final LatLng latLng) {
        this.a.onMapClick(latLng);
    }
}
