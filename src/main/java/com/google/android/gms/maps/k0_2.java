package com.google.android.gms.maps;

import android.app.Activity;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.dynamic.OnDelegateCreatedListener;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.internal.p1_2;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Creates the map delegate lazily and queues map-ready callbacks until it exists.
 */
@VisibleForTesting
final class k0_2 extends DeferredLifecycleHelper<j0_2>
{
    protected OnDelegateCreatedListener<j0_2> f;
    Activity g;
    private final List<OnMapReadyCallback> h;
    private final Fragment e;

    @VisibleForTesting
    k0_2(final Fragment fragment) {
        this.h = new ArrayList<OnMapReadyCallback>();
        this.e = fragment;
    }

    /**
     * Creation needs the activity, so storing it may be the step that completes the preconditions.
     */
    static void access$3400(final k0_2 helper, final Activity activity) {
        helper.g = activity;
        helper.c();
    }

    /**
     * This does nothing until both the activity and the creation listener are set, and the
     * delegate does not yet exist. It runs from either setter, so whichever comes last triggers
     * creation.
     */
    public final void c() {
        if (this.g != null) {
            if (this.f != null) {
                if (this.getDelegate() == null) {
                    try {
                        MapsInitializer.initialize(this.g);
                        final IMapFragmentDelegate mapFragmentDelegate = p1_2.zza(this.g).zzd(ObjectWrapper.wrap(this.g));
                        // The method returns with the callbacks still queued. A later call may
                        // retry.
                        if (mapFragmentDelegate == null) {
                            return;
                        }
                        this.f.onDelegateCreated(new j0_2(this.e, mapFragmentDelegate));
                        // Deliver the callbacks queued before the delegate existed.
                        final Iterator<OnMapReadyCallback> iterator = this.h.iterator();
                        while (iterator.hasNext()) {
                            // This relies on onDelegateCreated having set the delegate.
                            this.getDelegate().getMapAsync(iterator.next());
                        }
                        // Clearing the queue means each queued callback is delivered only once.
                        this.h.clear();
                    }
                    catch (RemoteException ex) {
                        throw new RuntimeRemoteException(ex);
                    }
                    catch (GooglePlayServicesNotAvailableException ex2) {}
                }
            }
        }
    }

    @Override
    protected final void createDelegate(final OnDelegateCreatedListener<j0_2> delegateCallback) {
        this.f = delegateCallback;
        this.c();
    }

    /**
     * Callbacks go straight to the delegate once it exists. Until then they are queued.
     */
    public final void d(final OnMapReadyCallback callback) {
        if (this.getDelegate() != null) {
            this.getDelegate().getMapAsync(callback);
        }
        else {
            this.h.add(callback);
        }
    }
}
