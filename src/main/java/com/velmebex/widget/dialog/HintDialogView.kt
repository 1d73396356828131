/*
 * Lays out a message above a confirm button that sits at the end. Both setters return the view, so
 * calls can be chained. The view closes nothing itself, so any dismissing has to happen in the
 * confirm callback.
 */
package com.velmebex.widget.dialog

import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The body of a hint dialog: a message and one confirm button.
 */
class HintDialogView(context: Context) : LinearLayout(context) {
    private val message = TextView(context)
    private val confirm = Button(context)

    init {
        orientation = VERTICAL
        // This is 20 dp in pixels. For example, density 2.0 gives 40 px on the sides and top, and
        // 20 px at the bottom and above the button.
        val padding = (20 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding / 2)
        message.textSize = 16f
        addView(message)
        addView(confirm, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.END
            topMargin = padding / 2
        })
    }

    fun setViewText(text: String, confirmText: String): HintDialogView {
        message.text = text
        confirm.text = confirmText
        return this
    }

    fun onConfirmClickListener(onConfirm: () -> Unit): HintDialogView {
        confirm.setOnClickListener { onConfirm() }
        return this
    }
}
