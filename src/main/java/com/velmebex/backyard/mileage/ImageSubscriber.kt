/*
 * Receives the decoded bitmap that displayImage requested and passes it to the UI thread.
 */
package com.velmebex.backyard.mileage

import android.app.Activity
import android.graphics.Bitmap
import android.widget.ImageView
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage

class ImageSubscriber(internal val activity: Activity,
                      internal val imageView: ImageView,
                      internal val source: DataSource<CloseableReference<CloseableImage>>): BaseBitmapDataSubscriber() {
    public override fun onNewResultImpl(bitmap: Bitmap?) {
        // The callback may run off the main thread, so the bitmap, which may be null, is wrapped
        // with this subscriber in ImageBitmapSetter and posted through runOnUiThread.
        activity.runOnUiThread(ImageBitmapSetter(this, bitmap))
    }

    override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {

    }
}
