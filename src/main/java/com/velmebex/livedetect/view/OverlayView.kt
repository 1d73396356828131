/*
 * A view that, after its own drawing, hands the canvas to each callback in overlayList in order.
 * Changing the list does not redraw the view.
 */
package com.velmebex.livedetect.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/** Draws what its callbacks draw, over the camera preview. */
class OverlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    val overlayList: MutableList<DrawCallback> = mutableListOf()

    fun interface DrawCallback {
        fun drawCallback(canvas: Canvas)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        overlayList.forEach { it.drawCallback(canvas) }
    }
}
