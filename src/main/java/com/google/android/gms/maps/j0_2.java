package com.google.android.gms.maps;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.internal.MapLifecycleDelegate;
import com.google.android.gms.maps.internal.n1_2;
import com.google.android.gms.maps.model.RuntimeRemoteException;

/**
 * Adapts the fragment lifecycle onto a remote IMapFragmentDelegate. Every RemoteException is
 * rethrown as the unchecked RuntimeRemoteException, so callers never handle a checked exception.
 */
@VisibleForTesting
final class j0_2 implements MapLifecycleDelegate
{
    private final IMapFragmentDelegate b;
    private final Fragment a;

    public j0_2(final Fragment fragment, final IMapFragmentDelegate mapFragmentDelegate) {
        // Both arguments are checked here, so every later call can use the fields without a null
        // check.
        this.b = Preconditions.checkNotNull(mapFragmentDelegate);
        this.a = Preconditions.checkNotNull(fragment);
    }

    /**
     * The delegate gets a new Bundle, never the caller's one. n1_2.zza is applied before the call
     * and again afterwards with its arguments reversed. onSaveInstanceState, onCreate,
     * onCreateView and onInflate follow the same pattern.
     */
    public final void a(@Nullable final Bundle bundle) {
        try {
            final Bundle bundle2 = new Bundle();
            n1_2.zza(bundle, bundle2);
            this.b.onEnterAmbient(bundle2);
            n1_2.zza(bundle2, bundle);
        }
        catch (RemoteException ex) {
            throw new RuntimeRemoteException(ex);
        }
    }

    public final void b() {
        try {
            this.b.onExitAmbient();
        }
        catch (RemoteException ex) {
            throw new RuntimeRemoteException(ex);
        }
    }

    @Override
    public final void getMapAsync(final OnMapReadyCallback callback) {
        try {
            this.b.getMapAsync(new i0_2(this, callback));
        }
        catch (RemoteException ex) {
            throw new RuntimeRemoteException(ex);
        }
    }

    @Override
    public final void onCreate(@Nullable final Bundle bundle) {
        // The map options are read from the fragment's arguments on every onCreate. Nothing is
        // added when the arguments are null or lack the "MapOptions" key.
        try {
            final Bundle bundle2 = new Bundle();
            n1_2.zza(bundle, bundle2);
            // Hand the fragment's map options on to the remote delegate.
            final Bundle arguments = this.a.getArguments();
            if (arguments != null && arguments.containsKey("MapOptions")) {
                n1_2.zzc(bundle2, "MapOptions", arguments.getParcelable("MapOptions"));
            }
            this.b.onCreate(bundle2);
            n1_2.zza(bundle2, bundle);
        }
        catch (RemoteException ex) {
            throw new RuntimeRemoteException(ex);
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, @Nullable final Bundle bundle) {
        IObjectWrapper onCreateView;
        try {
            final Bundle bundle2 = new Bundle();
            n1_2.zza(bundle, bundle2);
            // The remote view creation runs with every StrictMode check switched off on this
            // thread.
            final StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicy).permitAll().build());
            try {
                onCreateView = this.b.onCreateView(ObjectWrapper.wrap(layoutInflater), ObjectWrapper.wrap(viewGroup), bundle2);
            }
            finally {
                // This sits in finally so the relaxed policy is removed even when the remote call
                // throws.
                StrictMode.setThreadPolicy(threadPolicy);
            }
            n1_2.zza(bundle2, bundle);
        }
        catch (RemoteException ex) {
            throw new RuntimeRemoteException(ex);
        }
        // The wrapped result is cast to View, so the delegate must return a wrapped View.
        return (View)ObjectWrapper.unwrap(onCreateView);
    }

    @Override
    public final void onDestroy() {
        try {
            this.b.onDestroy();
        }
        catch (RemoteException ex) {
            throw new RuntimeRemoteException(ex);
        }
    }

    @Override
    public final void onDestroyView() {
        try {
            this.b.onDestroyView();
        }
        catch (RemoteException ex) {
            throw new RuntimeRemoteException(ex);
        }
    }

    @Override
    public final void onInflate(final Activity activity, final Bundle bundle, @Nullable final Bundle bundle2) {
        // bundle must be non-null. The options are null when the key is absent, and they are
        // passed on as they are.
        final GoogleMapOptions googleMapOptions = (GoogleMapOptions)bundle.getParcelable("MapOptions");
        try {
            final Bundle bundle3 = new Bundle();
            n1_2.zza(bundle2, bundle3);
            this.b.onInflate(ObjectWrapper.wrap(activity), googleMapOptions, bundle3);
            n1_2.zza(bundle3, bundle2);
        }
        catch (RemoteException ex) {
            throw new RuntimeRemoteException(ex);
        }
    }

    @Override
    public final void onLowMemory() {
        try {
            this.b.onLowMemory();
        }
        catch (RemoteException ex) {
            throw new RuntimeRemoteException(ex);
        }
    }

    @Override
    public final void onPause() {
        try {
            this.b.onPause();
        }
        catch (RemoteException ex) {
            throw new RuntimeRemoteException(ex);
        }
    }

    @Override
    public final void onResume() {
        try {
            this.b.onResume();
        }
        catch (RemoteException ex) {
            throw new RuntimeRemoteException(ex);
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        try {
            final Bundle bundle2 = new Bundle();
            n1_2.zza(bundle, bundle2);
            this.b.onSaveInstanceState(bundle2);
            n1_2.zza(bundle2, bundle);
        }
        catch (RemoteException ex) {
            throw new RuntimeRemoteException(ex);
        }
    }

    @Override
    public final void onStart() {
        try {
            this.b.onStart();
        }
        catch (RemoteException ex) {
            throw new RuntimeRemoteException(ex);
        }
    }

    @Override
    public final void onStop() {
        try {
            this.b.onStop();
        }
        catch (RemoteException ex) {
            throw new RuntimeRemoteException(ex);
        }
    }
}
