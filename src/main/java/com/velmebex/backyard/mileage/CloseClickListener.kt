/*
 * Handles a tap on the success dialog's close button. It dismisses the dialog and stops the
 * countdown timer, then refreshes the fragment's data on the UI thread. When the change-car box is
 * checked, it also opens the vehicle info page.
 */
package com.velmebex.backyard.mileage

import android.view.View
import android.widget.CheckBox
import com.velmebex.backyard.attendance.R
import com.velmebex.backyard.ui.web.VehicleInfoFragment

class CloseClickListener(
    private val builder: SuccessDialogBuilder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        builder.fragment.run {
            builder.successDialog.element?.dismiss()
            dialogTimer?.cancel()
            _mActivity.runOnUiThread {
                refreshData(true)
            }
            view?.findViewById<CheckBox>(R.id._change_car)?.takeIf { it.isChecked }
                ?.run {
                    start(VehicleInfoFragment())
                }
        }
    }
}
