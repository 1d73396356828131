// Stand-in for the face-detection SDK's image helpers: the frame-to-model-input transform.
package env

import android.graphics.Matrix
import kotlin.math.abs
import kotlin.math.max

object ImageUtils {
    @JvmField
    val LOGGER = Logger("ImageUtils")

    /**
     * Maps a srcWidth x srcHeight frame, turned by rotation degrees about its centre, onto a
     * dstWidth x dstHeight image; keepAspect scales both axes alike so the image is filled.
     */
    fun getTransformationMatrix(
        srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int, rotation: Int, keepAspect: Boolean
    ): Matrix {
        val matrix = Matrix()
        if (rotation != 0) {
            matrix.postTranslate(-srcWidth / 2f, -srcHeight / 2f)
            matrix.postRotate(rotation.toFloat())
        }
        val swapped = (abs(rotation) + 90) % 180 == 0
        val inWidth = if (swapped) srcHeight else srcWidth
        val inHeight = if (swapped) srcWidth else srcHeight
        if (inWidth != dstWidth || inHeight != dstHeight) {
            val scaleX = dstWidth / inWidth.toFloat()
            val scaleY = dstHeight / inHeight.toFloat()
            if (keepAspect) {
                val scale = max(scaleX, scaleY)
                matrix.postScale(scale, scale)
            } else {
                matrix.postScale(scaleX, scaleY)
            }
        }
        if (rotation != 0) {
            matrix.postTranslate(dstWidth / 2f, dstHeight / 2f)
        }
        return matrix
    }
}
