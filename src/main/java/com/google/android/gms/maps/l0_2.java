package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate;
import com.google.android.gms.maps.internal.e1_2;

/**
 * Wraps the remote panorama delegate in a StreetViewPanorama before handing it to the callback.
 */
final class l0_2 extends e1_2
{
    final OnStreetViewPanoramaReadyCallback a;

    l0_2(final m0_2 streetViewPanorama, final OnStreetViewPanoramaReadyCallback listener) {
        this.a = listener;
    }

    @Override
    public final void zzb(final IStreetViewPanoramaDelegate panoramaDelegate) throws RemoteException {
        this.a.onStreetViewPanoramaReady(new StreetViewPanorama(panoramaDelegate));
    }
}
