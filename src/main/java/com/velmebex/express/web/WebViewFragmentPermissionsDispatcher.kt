/*
 * Wraps three WebViewFragment actions in a runtime permission check. Each ...WithPermissionCheck
 * runs its action at once when the permission is held. Otherwise it stores a closure with the
 * arguments in a file-level slot and requests the permission under its own code. The fragment must
 * pass the answer to onRequestPermissionsResult, which runs the stored closure on a grant, or
 * otherwise calls a never-ask or denied handler, and then clears the slot. The slots are
 * top-level, so one pending call per kind is kept for the whole process, and a second request
 * before the answer replaces the first.
 */
@file:JvmName("WebViewFragmentPermissionsDispatcher")

package com.velmebex.express.web

import android.Manifest
import permissions.dispatcher.PermissionUtils

/**
 * These three codes tell the pending actions apart in onRequestPermissionsResult, so they must
 * differ from any other request code the fragment handles.
 */
private const val REQUEST_DOWNLOADIMAGE = 10
private const val REQUEST_CAMERABIOPSYPERMISSION = 11
private const val REQUEST_CAMERAIMGPERMISSION = 12

private val PERMISSION_DOWNLOADIMAGE = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
private val PERMISSION_CAMERA = arrayOf(Manifest.permission.CAMERA)

/** The call waiting for the answer to a permission request, with its arguments. */
private var pendingDownloadImage: (WebViewFragment.() -> Unit)? = null
private var pendingCameraBiopsy: (WebViewFragment.() -> Unit)? = null
private var pendingCameraImg: (WebViewFragment.() -> Unit)? = null

fun WebViewFragment.downloadImageWithPermissionCheck(imageUrl: String) {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_DOWNLOADIMAGE)) {
        downloadImage(imageUrl)
    } else {
        // The closure captures imageUrl, so the download runs with the same address once
        // permission is granted.
        pendingDownloadImage = { downloadImage(imageUrl) }
        requestPermissions(PERMISSION_DOWNLOADIMAGE, REQUEST_DOWNLOADIMAGE)
    }
}

fun WebViewFragment.cameraBiopsyPermissionWithPermissionCheck(token: String, url: String) {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_CAMERA)) {
        cameraBiopsyPermission(token, url)
    } else {
        pendingCameraBiopsy = { cameraBiopsyPermission(token, url) }
        requestPermissions(PERMISSION_CAMERA, REQUEST_CAMERABIOPSYPERMISSION)
    }
}

fun WebViewFragment.cameraImgPermissionWithPermissionCheck(type: Int) {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_CAMERA)) {
        cameraImgPermission(type)
    } else {
        pendingCameraImg = { cameraImgPermission(type) }
        requestPermissions(PERMISSION_CAMERA, REQUEST_CAMERAIMGPERMISSION)
    }
}

fun WebViewFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_DOWNLOADIMAGE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pendingDownloadImage?.invoke(this)
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_DOWNLOADIMAGE)) {
                onStoragePermissionNeverAsk()
            } else {
                onStoragePermissionDenied()
            }
            pendingDownloadImage = null
        }
        // Both camera requests share one permission and the same denial handlers. Only the closure
        // run on a grant differs.
        REQUEST_CAMERABIOPSYPERMISSION, REQUEST_CAMERAIMGPERMISSION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                (if (requestCode == REQUEST_CAMERABIOPSYPERMISSION) pendingCameraBiopsy else pendingCameraImg)?.invoke(this)
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CAMERA)) {
                onCameraPermissionNeverAsk()
            } else {
                onCameraPermissionDenied()
            }
            // Both camera slots are cleared whichever code answered, so a pending call of the
            // other camera kind is dropped too.
            pendingCameraBiopsy = null
            pendingCameraImg = null
        }
    }
}
