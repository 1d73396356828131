package com.velmebex.backyard.attendance

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import app.livedata.EventObserver
import com.google.android.gms.maps.model.LatLng
import com.velmebex.BackYardShellActivity
import com.velmebex.backyard.attendance.loaction.NowLocation
import com.velmebex.backyard.mileage.OdometerReportFragment
import com.velmebex.backyard.ui.LoadingDialog
import com.velmebex.core.netx.onError
import com.velmebex.core.netx.onFail
import com.velmebex.core.netx.onSuccess
import com.velmebex.express.attendance.data.AttendanceBody
import com.velmebex.express.attendance.data.ImageVerifyBody
import com.velmebex.express.attendance.data.WorkAttendance
import com.velmebex.livedetect.net.DetectClient
import com.velmebex.livedetect.view.FaceVerifyView
import dagger.hilt.android.AndroidEntryPoint
import kotlin.concurrent.thread
import org.jetbrains.anko.startActivity

/**
 * The face step of a clock-in/out: the liveness check of DetectClient takes the photo, which is
 * uploaded (detectDone) and verified; the odometer report then records the reading and sends the
 * punch to create_attendance.
 */
@AndroidEntryPoint
open class DistinguishFragment : Hilt_DistinguishFragment() {

    internal val mViewModel: AttendanceViewModel by activityViewModels()

    var outSide: Boolean = false
    var mDistinguishLocation: NowLocation? = null
    var mType: Int = 0
    var mDate: String = ""
    var mIsAllows: Boolean? = null
    var mAttendance: WorkAttendance? = null
    var mDistanceLimitFace: Double = 0.0
    var mDotLocation: LatLng? = null

    /** Path of the photo the liveness check took. */
    var imagePath: String? = null
    var mUploadTime: Long = 0
    private var mLoadingDialog: LoadingDialog? = null

    override fun getLayoutRes() = R.layout.fragment_distinguish

    override fun onViewPrepared(view: View?, savedInstanceState: Bundle?) {
        // Failures post null or Event(null), which EventObserver drops, so this observer reads
        // the event itself.
        mViewModel.uploadPhotoKeyResult.observe(this) { event ->
            if (event?.hasBeenHandled == true) return@observe
            val key = event?.getContentIfNotHandled() ?: return@observe uploadFailed()
            mViewModel.imageVerify(ImageVerifyBody(key))
        }
        mViewModel.imageVerifyResult.observe(this, EventObserver {
            // The server may answer success with no data.
            it.onSuccess<Any?> { _, _, _ ->
                // The odometer report records the reading, then sends this punch to create_attendance.
                dismissLoading()
                _mActivity.startActivity<BackYardShellActivity>(
                    "fragment_class_name" to OdometerReportFragment::class.java.name,
                    "params" to Bundle().apply { putSerializable("attendance",
                        AttendanceBody(
                            mType, mDate,
                            mDistinguishLocation?.mLatitude?.toDouble(),
                            mDistinguishLocation?.mLongitude?.toDouble(),
                            mDistanceLimitFace, mAttendance?.is_on_business
                        )) })
                _mActivity.finish()
            }.onFail { _, msg ->
                dismissLoading()
                Toast.makeText(_mActivity, msg, Toast.LENGTH_LONG).show()
            }.onError { dismissLoading() }
        })
        startDetect()
    }

    /**
     * Gets a token from the SDK's server, has DetectClient check it and the licence, and opens
     * the liveness screen when both pass; each refusal is shown by DetectClient or below.
     */
    private fun startDetect() {
        val context = _mActivity.applicationContext
        thread {
            val token = DetectClient.getServerToken(context, DetectClient.getDetectParam())
                ?: return@thread
            DetectClient.initToken(context, token) { status ->
                if (status == 1) {
                    DetectClient.start(context, FaceVerifyView.VerifyCompleteListener { path ->
                        imagePath = path ?: return@VerifyCompleteListener
                        detectDone()
                    })
                } else if (isAdded) {
                    Toast.makeText(context, getString(R.string.face_not_authorized, status), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    open fun detectDone() {
        showLoading()
        mUploadTime = System.currentTimeMillis()
        mViewModel.uploadPhoto(generateFileName(), imagePath!!)
    }

    open fun generateFileName(): String = "face_${System.currentTimeMillis() / 1000}.jpg"

    private fun uploadFailed() {
        dismissLoading()
        Toast.makeText(_mActivity, R.string.photo_upload_fail, Toast.LENGTH_LONG).show()
    }

    fun showLoading() {
        mLoadingDialog?.dismiss()
        mLoadingDialog = mLoadingDialog ?: LoadingDialog(_mActivity).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
        mLoadingDialog?.show()
    }

    private fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }
}
