package com.velmebex.backyard.mileage

import android.graphics.Bitmap

/**
 * Sets a decoded preview bitmap on the subscriber's ImageView on the UI thread, from its own copy
 * (Fresco frees the bitmap once onNewResultImpl returns).
 */
class PreviewBitmapSetter(private val subscriber: PreviewSubscriber, bitmap: Bitmap?) : Runnable {
    private val bitmap = bitmap?.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false)

    override fun run() {
        subscriber.imageView.setImageBitmap(bitmap)
    }
}
