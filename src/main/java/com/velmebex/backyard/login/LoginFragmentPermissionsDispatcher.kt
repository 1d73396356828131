/*
 * Runs LoginFragment.checkWritePermission only once the app can write to external storage, asking
 * the system first when it cannot, and sends the user's answer to the fragment's granted, denied
 * or never-ask handler.
 */
@file:JvmName("LoginFragmentPermissionsDispatcher")

package com.velmebex.backyard.login

import android.Manifest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_CHECKWRITEPERMISSION = 3

private val PERMISSION_CHECKWRITEPERMISSION = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun LoginFragment.checkWritePermissionWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_CHECKWRITEPERMISSION)) {
        checkWritePermission()
    } else {
        // The answer comes back later with request code 3, which onRequestPermissionsResult below
        // matches; any other request code is ignored there.
        requestPermissions(PERMISSION_CHECKWRITEPERMISSION, REQUEST_CHECKWRITEPERMISSION)
    }
}

fun LoginFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CHECKWRITEPERMISSION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                checkWritePermission()
            } else {
                // After a refusal, a false rationale flag means the user chose not to be asked
                // again, so the never-ask handler runs instead of the plain denial one.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CHECKWRITEPERMISSION)) {
                    onStoragePermissionNeverAsk()
                } else {
                    onStoragePermissionDenied()
                }
            }
        }
    }
}
