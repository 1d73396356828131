/*
 * Validates the odometer report and submits it when the submit button is clicked. It first stops
 * out-of-range punches, then requires a number and a photo for the current mileage type. If the
 * reading for that type is already on record, it submits the attendance directly; otherwise it
 * uploads the photo.
 */
package com.velmebex.backyard.mileage

import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.velmebex.backyard.attendance.R
import com.velmebex.impl.AttendanceServiceImplHelper
import com.velmebex.widget.input.ClearImageEditText
import org.jetbrains.anko.alert

internal class SubmitClickListener(private val owner: OdometerReportFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // The alert shows only when outside punching is not allowed, the body is not marked on
        // business, and the user is out of range or the location is not ready. An on-business body
        // skips this check, and confirming closes the activity.
        if (!AttendanceServiceImplHelper.attendanceService.isOutPunchAllowed()
            && owner.mBody?.is_on_business != true
            && (!owner.inRange || !owner.locationReady)
        ) {
            owner.requireActivity().alert {
                message = owner.getString(R.string.outside_clock_out)
                positiveButton(owner.getString(R.string.confirm)) { owner._mActivity.finish() }
            }.show()
            return
        }

        // The START and END branches differ only in which input field they read.
        when (owner.mileType) {
            OdometerReportFragment.TYPE_START -> {
                val number =
                    owner.requireView().findViewById<ClearImageEditText>(R.id._up_NumberInput)
                if (number.text.toString().isEmpty()) {
                    val msg = owner.getString(R.string.please_input)
                    Toast.makeText(owner.requireActivity(), msg, Toast.LENGTH_SHORT).show()
                    return
                }
                if (TextUtils.isEmpty(owner.imagePath)) {
                    val msg = owner.getString(R.string.please_upload_image)
                    Toast.makeText(owner.requireActivity(), msg, Toast.LENGTH_SHORT).show()
                    return
                }
            }

            OdometerReportFragment.TYPE_END -> {
                val number =
                    owner.requireView().findViewById<ClearImageEditText>(R.id._down_NumberInput)
                if (number.text.toString().isEmpty()) {
                    val msg = owner.getString(R.string.please_input)
                    Toast.makeText(owner.requireActivity(), msg, Toast.LENGTH_SHORT).show()
                    return
                }
                if (TextUtils.isEmpty(owner.imagePath)) {
                    val msg = owner.getString(R.string.please_upload_image)
                    Toast.makeText(owner.requireActivity(), msg, Toast.LENGTH_SHORT).show()
                    return
                }
            }
        }

        // Reading for this mileage type already recorded: submit the attendance directly
        if (!TextUtils.isEmpty(owner.mMileData?.start_kilometres) && owner.mileType == OdometerReportFragment.TYPE_START
            || owner.mMileData?.end_kilometres != null && owner.mileType == OdometerReportFragment.TYPE_END
        ) {
            // A start reading counts as recorded when it is non-empty, and an end reading when it
            // is non-null, so an empty end string still takes this path.
            owner.submitAttendance()
            return
        }

        // For TYPE_START and TYPE_END, imagePath has already passed the non-empty check above.
        owner.sendPhotoName(owner.imagePath!!)
    }
}
