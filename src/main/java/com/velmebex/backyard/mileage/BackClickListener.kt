/*
 * Handles the odometer report's back button: until the mileage is committed, it only shows an
 * alert whose confirm button does nothing; once committed, it finishes the activity.
 */
package com.velmebex.backyard.mileage

import android.view.View
import com.velmebex.backyard.attendance.R
import org.jetbrains.anko.alert

internal class BackClickListener(private val owner: OdometerReportFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (!owner.isCommitted) {
            owner.requireActivity().alert {
                message = owner.getString(R.string.please_submit_the_mileage)
                positiveButton(owner.getString(R.string.confirm)) { }
            }.show()
            return
        }

        owner._mActivity.finish()
    }
}
