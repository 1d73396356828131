package com.velmebex.express.watermark_lib

import android.graphics.Bitmap

/**
 * Holds the tile that the watermark overlays repeat; none while nobody is signed in.
 */
class WatermarkManager private constructor() {
    companion object {
        val instance = WatermarkManager()
    }

    var waterBitmap: Bitmap? = null
        private set

    fun setWaterBitmap(bitmap: Bitmap?) {
        waterBitmap = bitmap
    }
}
