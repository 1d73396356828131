/*
 * Runs on each tick of the fragment's dialog timer, off the UI thread. It shows the seconds left
 * on the close button. Once the count reaches zero, it closes the dialog the same way a close tap
 * does.
 */
package com.velmebex.backyard.mileage

import android.widget.CheckBox
import android.widget.TextView
import com.velmebex.backyard.attendance.R
import com.velmebex.backyard.ui.web.VehicleInfoFragment
import java.util.TimerTask
import kotlin.jvm.internal.Ref

/**
 * 考勤打卡 倒数关闭弹窗
 */
class CountdownTask(
    private val closeText: TextView,
    private val countdown: Ref.IntRef,
    private val builder: SuccessDialogBuilder
) : TimerTask() {
    override fun run() {
        if (!builder.fragment.isDetached) {
            builder.fragment._mActivity?.let {
                if (!it.isFinishing) {
                    it.runOnUiThread {
                        // The label shows the current count and then lowers it, both inside the
                        // posted UI runnable.
                        closeText.text = "${builder.fragment.getString(R.string.i_know)}(${countdown.element} s)"
                        countdown.element--
                    }
                }
            }
        }
        // Closing uses the same detach and finishing checks as the label update. Here the dismiss
        // and the start call run on the timer thread, and only the refresh is posted to the UI
        // thread.
        if (!builder.fragment.isDetached && builder.fragment._mActivity != null && (!builder.fragment._mActivity!!.isFinishing) && countdown.element <= 0) {
            builder.successDialog.element?.dismiss()
            builder.fragment.dialogTimer?.cancel()
            builder.fragment._mActivity!!.runOnUiThread {
                builder.fragment.refreshData(true)
            }
            builder.fragment.view?.findViewById<CheckBox>(R.id._change_car)?.takeIf { it.isChecked }
                ?.run {
                    builder.fragment.start(VehicleInfoFragment())
                }

        }
    }
}
