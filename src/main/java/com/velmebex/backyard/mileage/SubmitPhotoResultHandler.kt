package com.velmebex.backyard.mileage

import android.view.View
import android.widget.TextView
import com.velmebex.backyard.attendance.R
import com.velmebex.core.netx.SingleResult
import com.velmebex.core.netx.onSuccess

internal class SubmitPhotoResultHandler(private val owner: OdometerReportFragment) :
    Function1<SingleResult<out Any>, Unit> {
    override fun invoke(it: SingleResult<out Any>) {
        // Failure changes nothing and leaves the button visible; INVISIBLE hides it while keeping
        // its layout space.
        // The server may answer success with no data.
        it.onSuccess<Any?> { _, _, _ ->
            owner.isCommitted = true
            owner.showSuccessDialog()
            (owner.requireView().findViewById<TextView>(R.id._submit_photo)).visibility =
                View.INVISIBLE
        }
    }
}
