/*
 * Shows a modal loading indicator: the constructor inflates dialog_loading, sizes the window and
 * sets the content, so callers only call setMessage if they want a hint, then show.
 */
package com.velmebex.backyard.ui

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.velmebex.backyard.attendance.R

class LoadingDialog @JvmOverloads constructor(
    context: Context,
    theme: Int = R.style.loading_dialog
) :
    Dialog(context, theme) {

    private val loadingView = View.inflate(context, R.layout.dialog_loading, null)

    init {
        val dialogWindow = window
        if (null != dialogWindow) {
            // The one loading dimension sets both width and height, so the window is square;
            // without a window the default size is kept.
            val width = context.resources.getDimension(R.dimen.loading).toInt()
            dialogWindow.attributes.width = width
            dialogWindow.attributes.height = width
        }
        setContentView(loadingView)
    }

    override fun onStart() {
        super.onStart()
    }

    // 通过这种方法修改加载框中显示的提示内容
    fun setMessage(message: String) {
        val mes = loadingView.findViewById<TextView>(R.id.loading_hint)
        // The hint view is made visible here so that it appears whenever a message is given.
        mes.visibility = View.VISIBLE
        loadingView.findViewById<TextView>(R.id.loading_hint).text = message
    }

    override fun show() {
        super.show()
    }
}
