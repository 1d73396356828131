package com.velmebex.livedetect.view

import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import resources.R as SharedR

/**
 * The liveness screen that DetectClient.start opens: the check's view and the action asked for.
 * It closes when the check is over.
 */
class LivenessActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tip = TextView(this)
        val verifyView = FaceVerifyView(this)
        fun show(action: DetectAction?) {
            tip.text = action?.let { getString(SharedR.string.liveness_action, it.name) } ?: ""
        }
        show(verifyView.currentAction)
        verifyView.onActionChanged = { action ->
            if (action == null) finish() else show(action)
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(tip)
            addView(verifyView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
    }
}
