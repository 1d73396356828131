package com.velmebex.backyard.mileage

import android.graphics.Bitmap

/**
 * Sets a decoded bitmap on the subscriber's ImageView on the UI thread. Made inside
 * onNewResultImpl, it keeps its own copy, because Fresco frees the bitmap once that returns.
 */
class ImageBitmapSetter(private val subscriber: ImageSubscriber, bitmap: Bitmap?) : Runnable {
    private val bitmap = bitmap?.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false)

    override fun run() {
        subscriber.imageView.setImageBitmap(bitmap)
    }
}
