/*
 * Gates LocationFragment.toAttendance on the camera and both external-storage permissions.
 * toAttendanceWithPermissionCheck calls toAttendance at once if all three are held, and otherwise
 * requests them with code 4. The fragment's result callback must pass the results to
 * onRequestPermissionsResult. That function calls toAttendance when all results are grants,
 * onCameraPermissionNeverAsk when the system would show no rationale, and onCameraPermissionDenied
 * otherwise, and it ignores any other code.
 */
@file:JvmName("LocationFragmentPermissionsDispatcher")

package com.velmebex.backyard.attendance.loaction

import permissions.dispatcher.PermissionUtils

private const val REQUEST_TOATTENDANCE = 4

private val PERMISSION_TOATTENDANCE = arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")

fun LocationFragment.toAttendanceWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_TOATTENDANCE)) {
        toAttendance()
    } else {
        this.requestPermissions(PERMISSION_TOATTENDANCE, REQUEST_TOATTENDANCE)
    }
}

fun LocationFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_TOATTENDANCE -> {
            when {
                PermissionUtils.verifyPermissions(*grantResults) -> toAttendance()
                !PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_TOATTENDANCE) -> onCameraPermissionNeverAsk()
                else -> onCameraPermissionDenied()
            }
        }
        else -> {
        }
    }
}
