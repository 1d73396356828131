package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.d2_2;

/**
 * Forwards the remote camera-move-canceled event to the listener.
 */
final class j1_2 extends d2_2
{
    final GoogleMap.OnCameraMoveCanceledListener a;

    j1_2(final GoogleMap googleMap, final GoogleMap.OnCameraMoveCanceledListener listener) {
        this.a = listener;
    }

    @Override
    public final void zzb() {
        this.a.onCameraMoveCanceled();
    }
}
