/*
 * Fetches an image from an http URL or a local file path through the Fresco pipeline as encoded
 * bytes, then writes those bytes unchanged into the camera folder under DCIM on external storage.
 * downloadUrl shows an indeterminate dialog and subscribes to the fetch. On a finished result it
 * passes the pooled buffer to saveBitmap, closes the reference, and shows a success or failure
 * toast if the context is an Activity. Callbacks run on whichever thread delivers them, so toasts
 * are posted with runOnUiThread.
 */
package com.velmebex.express.web.image

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.memory.PooledByteBuffer
import com.facebook.common.memory.PooledByteBufferInputStream
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.Priority
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import org.jetbrains.anko.indeterminateProgressDialog
import org.jetbrains.anko.longToast
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ImageSaver {

    /**
     * Copies the encoded bytes as they are, so format only picks the file extension. Returns true
     * only if the copy and the scanner broadcast finish without an IOException.
     */
    private fun saveBitmap(
            context: Context,
            buffer: PooledByteBuffer?,
            format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG): Boolean {
        val saveDirPath = Environment.getExternalStorageDirectory().absolutePath + File.separator + Environment.DIRECTORY_DCIM + File.separator + "camera" + File.separator
        val saveDirFile = File(saveDirPath)
        if (!saveDirFile.exists()) {
            // Only the last directory is created, so DCIM itself must already exist.
            saveDirFile.mkdir()
        }

        // Names the file by the current time in milliseconds plus the enum name, for example
        // 12345.PNG.
        val target = File(saveDirFile, "${System.currentTimeMillis()}.${format.name}")

        var res = false
        var out: FileOutputStream? = null

        try {
            out = FileOutputStream(target)

            val ips = PooledByteBufferInputStream(buffer!!)
            var len: Int
            val buffer = ByteArray(16 * 1024)

            len = ips.read(buffer)

            // The read returns -1 at the end of the buffer, which ends the loop.
            while (len > 0) {
                out.write(buffer, 0, len)
                len = ips.read(buffer)
            }

            // let the media scanner pick up the saved image
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)))

            res = true
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Runs on both success and failure; out stays null if opening the file threw.
            out?.flush()
            out?.close()
        }

        return res
    }

    fun downloadUrl(context: Context, path: String) {
        val progress: ProgressDialog = context.indeterminateProgressDialog("downloading...")

        Fresco
                .getImagePipeline()
                .fetchEncodedImage(
                        ImageRequestBuilder
                                .newBuilderWithSource(if (path.startsWith("http")) {
                                    Uri.parse(path)
                                } else {
                                    Uri.fromFile(File(path))
                                })
                                .setRequestPriority(Priority.HIGH)
                                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                                .build(),
                        context)
                .subscribe(
                        object : BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                            override fun onFailureImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                                progress.dismiss()
                            }

                            override fun onNewResultImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                                progress.dismiss()

                                // A result that is not finished is reported as a failure and
                                // nothing is saved.
                                if (dataSource?.isFinished == false) {
                                    if (context is Activity) {
                                        context.runOnUiThread { context.longToast("fail") }
                                    }
                                    return
                                }

                                // The result is a reference of its own to the pooled buffer, closed once saved.
                                val result = dataSource?.result
                                val buffer = result?.get()
                                // A path ending in "png" gives a .PNG name; every other path gives
                                // .JPEG.
                                val res = saveBitmap(context, buffer, if (path.endsWith("png")) {
                                    Bitmap.CompressFormat.PNG
                                } else {
                                    Bitmap.CompressFormat.JPEG
                                })
                                // Closing after the save lets the pipeline reclaim the pooled
                                // memory.
                                CloseableReference.closeSafely(result)

                                // Without an Activity the outcome is not shown to the user.
                                if (context is Activity) {
                                    context.runOnUiThread { context.longToast(if (res) { "success" } else { "fail" }) }
                                }
                            }
                        },
                        CallerThreadExecutor.getInstance())
    }
}
