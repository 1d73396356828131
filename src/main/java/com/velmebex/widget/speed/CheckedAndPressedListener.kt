/*
 * Forwards a check-box change to a two-argument lambda, adding whether the button is currently
 * pressed.
 */
package com.velmebex.widget.speed

import android.widget.CompoundButton

internal class CheckedAndPressedListener(val listener: (Boolean, Boolean) -> Unit) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        listener.invoke(isChecked, buttonView.isPressed)
    }
}
