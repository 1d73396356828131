/*
 * Gates RequestDeviceInfoFragment.requestDeviceInfo behind READ_PHONE_STATE.
 * requestDeviceInfoWithPermissionCheck runs it at once when access is held, or else asks the
 * system with request code 5. onRequestPermissionsResult later runs it or a refusal handler.
 */
@file:JvmName("RequestDeviceInfoFragmentPermissionsDispatcher")

package com.velmebex.backyard.login

import android.Manifest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_REQUESTDEVICEINFO = 5

private val PERMISSION_REQUESTDEVICEINFO = arrayOf(Manifest.permission.READ_PHONE_STATE)

fun RequestDeviceInfoFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_REQUESTDEVICEINFO -> {
            // This is false for an empty grant array, as when the dialog is cancelled, so that
            // case falls through to the refusal branch.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestDeviceInfo()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTDEVICEINFO)) {
                    onLocationPermissionNeverAsk()
                } else {
                    onLocationPermissionDenied()
                }
            }
        }
    }
}

fun RequestDeviceInfoFragment.requestDeviceInfoWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_REQUESTDEVICEINFO)) {
        requestDeviceInfo()
    } else {
        requestPermissions(PERMISSION_REQUESTDEVICEINFO, REQUEST_REQUESTDEVICEINFO)
    }
}
