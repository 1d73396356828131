/*
 * A LinearLayout that fills itself from notify_enable_dialog_layout; both constructors inflate the
 * same layout.
 */
package com.velmebex.backyard.notify

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.velmebex.backyard.ph.R

class NotifyEnableDialogView : LinearLayout {

    constructor(context: Context) : super(context) {
        inflateLayout(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout(context, attrs)
    }

    private fun inflateLayout(context: Context, attrs: AttributeSet?) {
        // The layout is attached to this view, so its views become direct children; attrs is not
        // used here.
        LayoutInflater
                .from(context)
                .inflate(R.layout.notify_enable_dialog_layout, this, true)
    }
}
