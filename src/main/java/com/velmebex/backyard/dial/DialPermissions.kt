/*
 * Guards HomeDialFragment's call with the CALL_PHONE runtime permission. The check calls
 * callAndListenPhone at once if the permission is already granted, and otherwise asks the system.
 * The result handler, fed from the fragment's own override, then either places the call or falls
 * back to onCallPermissionDenied.
 */
package com.velmebex.backyard.dial

import android.Manifest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_CALL_PHONE = 2
private val PERMISSION_CALL_PHONE = arrayOf(Manifest.permission.CALL_PHONE)

fun HomeDialFragment.callAndListenPhoneWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_CALL_PHONE)) {
        callAndListenPhone()
    } else {
        requestPermissions(PERMISSION_CALL_PHONE, REQUEST_CALL_PHONE)
    }
}

/**
 * Results for other request codes are ignored. verifyPermissions fails on an empty grant array, as
 * for a cancelled request, which leads to the fallback.
 */
fun HomeDialFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CALL_PHONE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                callAndListenPhone()
            } else {
                onCallPermissionDenied()
            }
        }
    }
}
