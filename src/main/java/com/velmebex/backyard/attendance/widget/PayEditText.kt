/*
 * Collects up to six entries in digits and mirrors them as dots in six equal-width boxes. add
 * appends a value and marks the box it filled, and remove clears the last one. The listener gets
 * the whole text each time the count reaches six. The callers feed add and remove, for instance
 * from a Keyboard's key taps.
 */
package com.velmebex.backyard.attendance.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A row of 6 boxes showing one dot per entered digit; filling the last box reports the password.
 */
class PayEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnInputFinishedListener {
        fun onInputFinished(text: String)
    }

    private val digits = StringBuilder()
    private var listener: OnInputFinishedListener? = null
    private val boxes = List(LENGTH) {
        TextView(context).apply {
            gravity = Gravity.CENTER
            textSize = 20f
            setTextColor(Color.BLACK)
            background = GradientDrawable().apply { setColor(Color.WHITE); setStroke(2, Color.parseColor("#9B9B9B")) }
        }
    }

    /** The digits entered so far. */
    val text: String
        get() = digits.toString()

    init {
        orientation = HORIZONTAL
        boxes.forEach { addView(it, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)) }
    }

    fun setOnInputFinishedListener(listener: OnInputFinishedListener?) {
        this.listener = listener
    }

    fun add(value: String?) {
        // Null or empty labels are dropped, and input stops at six: a seventh add leaves the text
        // unchanged.
        if (value.isNullOrEmpty() || digits.length >= LENGTH) return
        digits.append(value)
        // With one-character values, the box just filled is the new length minus one, so the third
        // add marks box 2.
        boxes[digits.length - 1].text = "●"
        // Fires on reaching exactly six, so removing one entry and adding another fires it again.
        if (digits.length == LENGTH) listener?.onInputFinished(text)
    }

    fun remove() {
        if (digits.isEmpty()) return
        digits.deleteCharAt(digits.length - 1)
        // After the delete, the length equals the index of the box just vacated: going from 4
        // entries to 3 clears box 3.
        boxes[digits.length].text = ""
    }

    companion object {
        private const val LENGTH = 6
    }
}
