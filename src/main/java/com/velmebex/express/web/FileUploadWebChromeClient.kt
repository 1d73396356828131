/*
 * Answers a page's file input by keeping the page's callback and starting either the camera or a
 * system file chooser from the owning fragment. onShowFileChooser stores the new callback, then
 * goes straight to the camera when onlyCameraAllowed is set, or otherwise shows the chooser
 * dialog. Both paths start an activity for a result through the fragment, so the fragment's result
 * handling must hand that result to valueCallbacks.
 */
package com.velmebex.express.web

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.velmebex.core.image.CameraHelper

/**
 * Answers a page's file input: a photo from the camera (request 164) or a picked file (request 165);
 * WebViewFragment.onActivityResult hands the result to the page.
 */
open class FileUploadWebChromeClient(private val fragment: WebViewFragment) : WebChromeClient() {
    /** Set by the page (fle_cameraType(1)): the camera only, no file choice. */
    var onlyCameraAllowed: Boolean = false
    var valueCallbacks: ValueCallback<Array<Uri>>? = null
    var valueCallback: ValueCallback<Uri>? = null
    var mImageChoosePop: ImageChoosePop? = null

    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
        // A callback still waiting from an earlier input is answered with null before the new one
        // replaces it, so no page input is left without an answer.
        valueCallbacks?.onReceiveValue(null)
        valueCallbacks = filePathCallback
        if (onlyCameraAllowed) {
            takePicture()
        } else {
            mImageChoosePop = ImageChoosePop().apply { show() }
        }
        // Returning true tells the web view that this client handles the chooser, so
        // valueCallbacks must later receive a value or null.
        return true
    }

    private fun takePicture() {
        val context = fragment.requireContext()
        // The file provider authority is the package name plus ".fileprovider". CameraHelper gets
        // a block that starts whatever intent it builds, under REQ_TAKE_PICTURE.
        CameraHelper.dispatchTakePictureIntent(context, context.packageName + ".fileprovider") {
            fragment.startActivityForResult(it, REQ_TAKE_PICTURE)
        }
    }

    private fun pickFile() {
        // This asks for any openable content of any type and shows it in a system chooser with no
        // title.
        val intent = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
        fragment.startActivityForResult(Intent.createChooser(intent, null), REQ_PICK_FILE)
    }

    /** Asks for camera or file; cancelling hands the page no file. */
    inner class ImageChoosePop {
        private val dialog: AlertDialog = AlertDialog.Builder(fragment.requireContext())
                .setItems(arrayOf(fragment.getString(R.string.web_choose_camera), fragment.getString(R.string.web_choose_file))) { _, which ->
                    if (which == 0) takePicture() else pickFile()
                }
                .setOnCancelListener {
                    valueCallbacks?.onReceiveValue(null)
                    valueCallbacks = null
                }
                .create()

        fun show() = dialog.show()

        fun popDismiss() = dialog.dismiss()
    }

    companion object {
        /**
         * These codes are what the fragment's result handler uses to tell a camera photo from a
         * picked file.
         */
        const val REQ_TAKE_PICTURE = 164
        const val REQ_PICK_FILE = 165
    }
}
