package com.velmebex.core.fragment

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Base of the app's business pages.
 */
abstract class BaseFragment : ExpressFragment() {

    /**
     * Called when the main screen's tab of this page is tapped again while the page shows.
     */
    open fun onTabDoubleClick() {
    }

    /**
     * Hides the soft keyboard shown for the view's window.
     */
    fun closeInputMethodPanel(view: View?) {
        val token = view?.windowToken ?: return
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(token, 0)
    }
}
