/*
 * Fills an Anko alert with the attendance success view, which holds a message with the current
 * HH:mm time and a close button. It restarts the fragment's dialog timer to drive a countdown task
 * every second, and wires the close button. Both the task and the button get this builder, which
 * gives them the fragment and the shared dialog reference. This class never sets that reference.
 */
package com.velmebex.backyard.mileage

import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import com.velmebex.backyard.attendance.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AlertBuilder

class SuccessDialogBuilder(
    internal val fragment: OdometerReportFragment,
    internal val successDialog: Ref.ObjectRef<DialogInterface?>
) : ((AlertBuilder<DialogInterface>) -> Unit) {
    override fun invoke(receiver: AlertBuilder<DialogInterface>) {
        fragment.run {
            val v = LayoutInflater.from(requireContext())
                .inflate(R.layout.dialog_attendance_success, null)
            val sdf = SimpleDateFormat("HH:mm")
            // 获取当前时间
            val date = Date(System.currentTimeMillis())
            (v.findViewById(R.id._tips_success) as TextView).text =
                "${getString(R.string.identify_success)} ${sdf.format(date)} "

            // Any earlier timer is cancelled first, so an old countdown cannot keep ticking
            // against the new dialog.
            dialogTimer?.cancel()
            dialogTimer = Timer()
            val closeText = v.findViewById<TextView>(R.id._close)
            val countdown = Ref.IntRef().apply { element = 3 }
            // The task starts with no delay and repeats every 1000 ms, so the 3-second count
            // appears at once.
            dialogTimer?.schedule(CountdownTask(closeText, countdown, this@SuccessDialogBuilder), 0, 1000)

            v.findViewById<Button>(R.id._close).setOnClickListener(
                CloseClickListener(this@SuccessDialogBuilder)
            )
            receiver.customView = v
        }
    }

}
