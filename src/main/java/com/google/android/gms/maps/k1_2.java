package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.b2_2;

/**
 * Forwards the remote camera-idle event to the listener.
 */
final class k1_2 extends b2_2
{
    final GoogleMap.OnCameraIdleListener a;

    k1_2(final GoogleMap googleMap, final GoogleMap.OnCameraIdleListener listener) {
        this.a = listener;
    }

    @Override
    public final void zzb() {
        this.a.onCameraIdle();
    }
}
