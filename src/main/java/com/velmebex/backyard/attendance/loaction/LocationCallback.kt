package com.velmebex.backyard.attendance.loaction

/**
 * Fixes of LocationService, plus its two outcomes without a fix: failure, and an interruption
 * while the user answers the location settings dialog.
 */
abstract class LocationCallback : com.google.android.gms.location.LocationCallback() {

    abstract fun onLocationFail(e: Exception)

    open fun onLocationInterrupted() {}
}
