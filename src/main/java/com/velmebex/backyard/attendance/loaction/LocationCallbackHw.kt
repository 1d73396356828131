package com.velmebex.backyard.attendance.loaction

/**
 * Fixes of LocationServiceHw (HMS), with the same two outcomes as LocationCallback.
 */
abstract class LocationCallbackHw : com.huawei.hms.location.LocationCallback() {

    abstract fun onLocationFail()

    open fun onLocationInterrupted() {}
}
