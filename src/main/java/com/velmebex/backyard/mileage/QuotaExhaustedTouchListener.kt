/*
 * Blocks touches on a control once the vehicle change quota is used up. Below the limit, every
 * touch passes through to the view.
 */
package com.velmebex.backyard.mileage

import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import com.velmebex.backyard.attendance.R
import com.velmebex.express.odometer.data.MileData

class QuotaExhaustedTouchListener(
    private val data: MileData,
    private val fragment: OdometerReportFragment,
    private val flag: Boolean
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Example: a count of 2 with a limit of 3 returns false, so the view handles the touch
        // normally.
        if (data.change_car_count < data.limited_change_car_cnt) {
            return false
        }

        // Example: a count of 3 with a limit of 3 gets here; each press shows one toast, because
        // only the down event is consumed.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            val msg = fragment.getString(R.string.exchange_quota_has_bean_used_up)
            Toast.makeText(fragment.requireActivity(), msg, Toast.LENGTH_SHORT).show()
            return true
        }
        return false
    }
}
