/*
 * Adapts CompoundButton's check-change callback to a lambda that receives only the new checked
 * state.
 */
package com.velmebex.widget.speed

import android.widget.CompoundButton

internal class CheckedListener(val listener: (Boolean) -> Unit) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        listener.invoke(isChecked)
    }
}
