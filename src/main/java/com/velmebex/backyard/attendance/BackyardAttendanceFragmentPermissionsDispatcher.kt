/*
 * Checks and requests the fragment's permissions. Each WithPermissionCheck call runs its target
 * directly when every permission in its group is held, or else requests them under its own code.
 * onRequestPermissionsResult uses that code to route the answer to the granted, denied or
 * never-ask handler.
 */
@file:JvmName("BackyardAttendanceFragmentPermissionsDispatcher")

package com.velmebex.backyard.attendance

import android.Manifest
import android.Manifest.permission
import permissions.dispatcher.PermissionUtils

/**
 * Request codes 0 and 1 must stay distinct. Results arriving with any other code fall through the
 * when and are ignored.
 */
private const val REQUEST_NEEDLOCATION = 0

private val PERMISSION_NEEDLOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

fun BackyardAttendanceFragment.needLocationWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_NEEDLOCATION)) {
        needLocation()
    } else {
        requestPermissions(PERMISSION_NEEDLOCATION, REQUEST_NEEDLOCATION)
    }
}

fun BackyardAttendanceFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_NEEDLOCATION -> {
            // All entries must be granted; a single denial in the pair counts as a denial of the
            // whole group.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                needLocation()
            } else {
                // After a denial, a false rationale flag means the system will not prompt again,
                // so the never-ask handler runs instead of the plain denied one.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_NEEDLOCATION)) {
                    needLocationPermissionNeverAsk()
                } else {
                    needLocationPermissionDenied()
                }
            }
        }
        REQUEST_TOSCAN -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                toScan()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_TOSCAN)) {
                    toScanNeverAsk()
                } else {
                    toScanDenied()
                }
            }
        }
    }
}

private const val REQUEST_TOSCAN = 1

private val PERMISSION_TOSCAN = arrayOf(permission.CAMERA, permission.WRITE_EXTERNAL_STORAGE)

fun BackyardAttendanceFragment.toScanWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_TOSCAN)) {
        toScan()
    } else {
        requestPermissions(PERMISSION_TOSCAN, REQUEST_TOSCAN)
    }
}
