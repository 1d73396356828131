/*
 * Replaces the location hooks of the map fragment with LocationServiceHw. startLocationUpdate
 * wraps the caller's callback in one HMS callback, keeps it in mCallbackHw and passes it to the
 * service. stopLocationUpdate removes that same wrapper.
 */
package com.velmebex.backyard.attendance.loaction

import com.google.android.gms.location.LocationResult
import dagger.hilt.android.AndroidEntryPoint

/**
 * The punch map on devices with HMS Core instead of Google Play services: the same screen, with
 * its fixes from LocationServiceHw.
 */
@AndroidEntryPoint
class LocationHwFragment : Hilt_LocationHwFragment() {

    private val mLocationServiceHw by lazy { LocationServiceHw() }
    private var mCallbackHw: LocationCallbackHw? = null

    override fun startLocationUpdate(callback: LocationCallback) {
        // Only the first callback passed in is wrapped; later starts reuse the wrapper, which
        // still forwards to that first callback.
        val callbackHw = mCallbackHw ?: object : LocationCallbackHw() {
            override fun onLocationResult(result: com.huawei.hms.location.LocationResult?) {
                result ?: return
                // HMS fixes are handed on as a Google LocationResult built from the same location
                // list, so the caller sees a single result type.
                callback.onLocationResult(LocationResult.create(result.locations))
            }

            override fun onLocationFail() {
                callback.onLocationFail(IllegalStateException("HMS location failed"))
            }

            override fun onLocationInterrupted() {
                callback.onLocationInterrupted()
            }
        }.also { mCallbackHw = it }
        mLocationServiceHw.startLocationUpdate(_mActivity, callbackHw)
    }

    /**
     * The argument is not used. Stopping before any start does nothing, because mCallbackHw is
     * still null.
     */
    override fun stopLocationUpdate(callback: LocationCallback) {
        mCallbackHw?.let { mLocationServiceHw.stopLocationUpdate(it) }
    }
}
