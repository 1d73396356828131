/*
 * The builder draws the text once into a rotated tile bitmap. show stores that tile in
 * WatermarkManager and adds a WatermarkView that fills the content area with copies of it. The
 * view reads the tile back from WatermarkManager each time it draws.
 */
package com.velmebex.express.watermark_lib

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A text repeated across a screen, over its content and letting touches through.
 */
class Watermark private constructor(private val tile: Bitmap) {

    /**
     * Puts the watermark over the activity's content (once per screen).
     */
    fun show(activity: Activity) {
        WatermarkManager.instance.setWaterBitmap(tile)
        val content = activity.findViewById<View>(android.R.id.content) as? ViewGroup ?: return
        // Posted so the check and the add run on the UI thread after the current pass; the tag
        // lookup keeps a second show from stacking another overlay.
        content.post {
            if (content.findViewWithTag<View>(WatermarkView::class.java) == null) {
                content.addView(WatermarkView(activity), FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }
    }

    class WatermarkBuilder {
        private var message = ""
        /**
         * Black with alpha 0x1A out of 0xFF, about ten percent.
         */
        private var textColor = 0x1A000000
        private var density = 60

        fun setMessage(message: String) = apply { this.message = message }

        fun setTextColor(color: Int) = apply { textColor = color }

        /**
         * The space between two copies of the text, in dp.
         */
        fun setDensity(density: Int) = apply { this.density = density }

        fun create(): Watermark {
            val scale = android.content.res.Resources.getSystem().displayMetrics.density
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = textColor
                textSize = 14 * scale
            }
            val lines = message.split("\r\n", "\n")
            val lineHeight = paint.fontSpacing
            // For example, a density of 60 dp at a display scale of 3 gives a 180 px gap, and a
            // 300 px wide line then makes a 480 px wide tile.
            val gap = density * scale
            val width = (lines.maxOf { paint.measureText(it) } + gap).toInt().coerceAtLeast(1)
            // coerceAtLeast(1) keeps createBitmap from getting a zero size, which it rejects.
            val height = (lineHeight * lines.size + gap).toInt().coerceAtLeast(1)
            val tile = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(tile)
            canvas.rotate(-15f, width / 2f, height / 2f)
            lines.forEachIndexed { index, line ->
                canvas.drawText(line, gap / 2, gap / 2 + lineHeight * (index + 1), paint)
            }
            return Watermark(tile)
        }
    }

    private class WatermarkView(context: Context) : View(context) {
        private val paint = Paint()

        init {
            tag = WatermarkView::class.java
        }

        override fun onDraw(canvas: Canvas) {
            val tile = WatermarkManager.instance.waterBitmap ?: return
            // REPEAT in both directions tiles the bitmap across the whole view.
            paint.shader = BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        }
    }
}
