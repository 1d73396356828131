/*
 * Handles the mileage commit response. The loading dialog is dismissed on every outcome, and only
 * success marks the report committed and then submits the attendance.
 */
package com.velmebex.backyard.mileage

import com.velmebex.core.netx.SingleResult
import com.velmebex.core.netx.onSuccess

internal class CommitResultHandler(private val owner: OdometerReportFragment) :
    Function1<SingleResult<out Any>, Unit> {
    override fun invoke(it: SingleResult<out Any>) {
        owner.loadingDialog.dismiss()

        // The server may answer success with no data.
        it.onSuccess<Any?> { _, _, _ ->
            owner.isCommitted = true
            owner.submitAttendance()
        }
    }
}
