package com.velmebex.widget.input

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The dial pad's number field: typed into by DialKeyboardView, so it never raises the soft keyboard.
 */
class MenueEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {
    init {
        showSoftInputOnFocus = false
    }
}
