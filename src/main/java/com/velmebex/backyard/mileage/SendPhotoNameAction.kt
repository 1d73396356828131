/*
 * Uploads a mileage photo and submits the mileage report for the odometer fragment. It shows the
 * loading dialog, then works in a coroutine that runs while the fragment is resumed. If an earlier
 * upload exists, it submits its object key straight away. Otherwise it asks the server for upload
 * credentials, uploads the file off the main thread and submits the returned key. Failures dismiss
 * the dialog and show a toast.
 */
package com.velmebex.backyard.mileage

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.alibaba.sdk.android.oss.ClientException
import com.velmebex.backyard.attendance.R
import com.velmebex.core.app.fetchCallUrl
import com.velmebex.core.net.OKHttpWrapper
import com.velmebex.core.net.call.FlashErrorResponse
import com.velmebex.core.net.extensions.awaitFlashResponse
import com.velmebex.core.util.upload.UploadService
import com.velmebex.tools.images.toUploadFile
import com.velmebex.widget.input.ClearImageEditText
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class SendPhotoNameAction(
    private val fragment: OdometerReportFragment,
    private val path: String
) : (() -> Unit) {

    override fun invoke() {
        // The dialog is shown only if it is hidden, so repeated calls never call show twice.
        if (!fragment.loadingDialog.isShowing)
            fragment.loadingDialog.show()
        fragment.lifecycleScope.launchWhenResumed {
            try {
                // A previous run has already uploaded the file, so only the submit is repeated,
                // using the stored object key.
                if (fragment.uploadTask != null && null != fragment.uploadBody) {
                    fragment.submitMileage(fragment.uploadBody!!.object_key)
                    return@launchWhenResumed
                }
                // The php endpoint is used as the base URL when it is present, falling back to the
                // default call URL when it is null.
                val url = fetchCallUrl(urlType = "php")
                val service = Retrofit.Builder()
                    .client(OKHttpWrapper.getClientInstance())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(url ?: fetchCallUrl())
                    .build()
                    .create(UploadService::class.java)
                // The file name is the last path segment, prefixed with SMI_ for a start reading
                // or EMI_ otherwise, plus a literal plus sign. For example, photos/a.jpg at start
                // becomes SMI_+a.jpg. Error responses and network errors are raised as exceptions,
                // which are caught below.
                val res = service.getPhotoPre(
                    "miles/upload",
                    "${if (fragment.mileType == OdometerReportFragment.TYPE_START) "SMI_" else "EMI_"}+${path.substringAfterLast("/")}"
                ).awaitFlashResponse(raiseErrorResponse = true, raiseNetworkError = true)
                // The body is stored even when the code is not 1. The retry branch above also
                // needs uploadTask, which is set only after the upload returns.
                fragment.uploadBody = res?.data
                // the page has been torn down while waiting for the response
                fragment.view?.findViewById<ClearImageEditText>(R.id._up_NumberInput) ?: return@launchWhenResumed
                // Only code 1 on an attached fragment continues to the upload; any other answer
                // (whose message the call has toasted) closes the loading dialog.
                res?.takeIf { it.code == 1 && !fragment.isDetached }?.data?.let { data ->
                    try {
                        // The upload runs on the Default dispatcher. If it throws a
                        // ClientException, nothing is submitted; the dialog closes and a network
                        // unreachable toast appears instead.
                        withContext(Dispatchers.Default) {
                            fragment.uploadTask = toUploadFile(
                                fragment._mActivity,
                                data.endpoint,
                                data.access_key_id,
                                data.signature,
                                data.bucket_name,
                                data.object_key,
                                path,
                                data.date, true
                            )
                        }
                        fragment.submitMileage(data.object_key)
                    } catch (e: ClientException) {
                        fragment.loadingDialog.dismiss()
                        Toast.makeText(
                            fragment.requireActivity(),
                            R.string.network_is_unreachable,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } ?: fragment.loadingDialog.dismiss()
            } catch (e: FlashErrorResponse) {
                // A server error response is shown with its own message. This is skipped when the
                // view is gone, so no dismiss or toast touches a torn-down page.
                fragment.view?.findViewById<ClearImageEditText>(R.id._up_NumberInput)
                    ?.let {
                        fragment.loadingDialog.dismiss()
                        Toast.makeText(
                            fragment.requireActivity(),
                            e.errorResponse.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
            } catch (e: IOException) {
                fragment.view?.findViewById<ClearImageEditText>(R.id._up_NumberInput)
                    ?.let {
                        fragment.loadingDialog.dismiss()
                        Toast.makeText(
                            fragment.requireActivity(),
                            R.string.network_is_unreachable,
                            Toast.LENGTH_LONG
                        ).show()
                    }
            }
        }
    }

}
