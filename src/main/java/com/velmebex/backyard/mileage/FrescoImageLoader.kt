/*
 * Connects the image picker's ImageLoader interface to Fresco's image pipeline. Both display
 * methods turn the path into a Uri, build a high-priority request sized to the target, fetch the
 * decoded image and attach a subscriber that holds the activity, the view and the data source. The
 * two methods differ only in which subscriber they attach. No state is kept between calls.
 */
package com.velmebex.backyard.mileage

import android.app.Activity
import android.net.Uri
import android.widget.ImageView
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.Priority
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.core.ImagePipeline
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.lzy.imagepicker.loader.ImageLoader
import java.io.File

class FrescoImageLoader : ImageLoader {
    /**
     * 加载图片
     */
    override fun displayImage(activity: Activity,
                              path: String,
                              imageView: ImageView,
                              width: Int,
                              height: Int) {
        val imagePipeline: ImagePipeline = Fresco.getImagePipeline()
        // Any path starting with "http", which also covers "https", is parsed as a remote URI; any
        // other path is taken as a local file, so "/sdcard/a.jpg" becomes a file URI.
        val uriSource: Uri = when {
            path.startsWith("http") -> Uri.parse(path)
            else -> Uri.fromFile(File(path))
        }

        // The resize options let the pipeline decode at about width by height, and FULL_FETCH as
        // the lowest level allows a disk or network fetch rather than a cache-only lookup.
        val imageRequest =  ImageRequestBuilder
                .newBuilderWithSource(uriSource)
                .setRequestPriority(Priority.HIGH)
                .setResizeOptions(ResizeOptions.forDimensions(width, height))
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .build()

        //获取解码后的图片
        val dataSource: DataSource<CloseableReference<CloseableImage>>? =
                imagePipeline.fetchDecodedImage(imageRequest, activity )
        // CallerThreadExecutor runs the callback on whichever thread delivers the result, so the
        // subscriber must post to the UI thread itself. A null data source leaves the view
        // untouched.
        dataSource?.subscribe(
                ImageSubscriber(activity, imageView, dataSource),
                CallerThreadExecutor.getInstance())
    }

    /**
     * 加载图片用于预览
     */
    override fun displayImagePreview(activity: Activity,
                                     path: String,
                                     imageView: ImageView,
                                     width: Int,
                                     height: Int) {
        val imagePipeline: ImagePipeline = Fresco.getImagePipeline()
        val uriSource: Uri = when {
            path.startsWith("http") -> Uri.parse(path)
            else -> Uri.fromFile(File(path))
        }

        // This request is the same as the one in displayImage; only the subscriber attached below
        // differs.
        val imageRequest =  ImageRequestBuilder
                .newBuilderWithSource(uriSource)
                .setRequestPriority(Priority.HIGH)
                .setResizeOptions(ResizeOptions.forDimensions(width, height))
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .build()

        //获取解码后的图片
        val dataSource: DataSource<CloseableReference<CloseableImage>>? =
                imagePipeline.fetchDecodedImage(imageRequest, activity )
        dataSource?.subscribe(
                PreviewSubscriber(activity, imageView, dataSource),
                CallerThreadExecutor.getInstance())
    }

    override fun clearMemoryCache() {

    }
}
