/*
 * Calls requestLocation directly when location permission is already held, and otherwise asks the
 * system with request code 3. The fragment's override passes the answer to
 * onRequestPermissionsResult here, which sends it to the matching handler.
 */
@file:JvmName("RequestLocationFragmentPermissionsDispatcher")

package com.velmebex.backyard.attendance.loaction

import permissions.dispatcher.PermissionUtils

private const val REQUEST_REQUESTLOCATION = 3

private val PERMISSION_REQUESTLOCATION = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")

fun RequestLocationFragment.requestLocationWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_REQUESTLOCATION)) {
        requestLocation()
    } else {
        this.requestPermissions(PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION)
    }
}

fun RequestLocationFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_REQUESTLOCATION -> {
            when {
                PermissionUtils.verifyPermissions(*grantResults) -> requestLocation()
                // If the permission was refused and no rationale should be shown, the system will
                // not prompt again, so the never-ask dialog offering app settings is used.
                !PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTLOCATION) -> onLocationPermissionNeverAsk()
                else -> onLocationPermissionDenied()
            }
        }
        else -> {
        }
    }
}
