/*
 * Builds a pad of key TextViews from an array of labels. setKeyboardKeys clears the pad, then
 * starts a new 56dp row every third key, and each key takes an equal weight in its row. A tap
 * passes the key's index and label to whatever listener is set at tap time, so a listener set
 * after the keys still receives taps.
 */
package com.velmebex.backyard.attendance.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A numeric pad of 3 keys a row; each key reports its position and label.
 */
class Keyboard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnClickKeyboardListener {
        fun onKeyClick(position: Int, value: String?)
    }

    private var listener: OnClickKeyboardListener? = null

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.parseColor("#D2D5DB"))
    }

    fun setOnClickKeyboardListener(listener: OnClickKeyboardListener?) {
        this.listener = listener
    }

    fun setKeyboardKeys(keys: Array<String?>) {
        removeAllViews()
        // 56dp in pixels: on a density of 3.0 each row is 168 pixels tall.
        val height = (56 * resources.displayMetrics.density).toInt()
        var row: LinearLayout? = null
        keys.forEachIndexed { position, value ->
            if (position % 3 == 0) {
                row = LinearLayout(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, height)) }
            }
            val key = TextView(context).apply {
                text = value
                textSize = 22f
                gravity = Gravity.CENTER
                setTextColor(Color.parseColor("#313030"))
                setBackgroundColor(Color.WHITE)
                setOnClickListener { listener?.onKeyClick(position, value) }
            }
            // The 1-pixel margins let the gray pad background show between the white keys as
            // divider lines.
            row!!.addView(key, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f).apply { setMargins(1, 1, 1, 1) })
        }
    }
}
