// Stand-in for the face-detection SDK's detector base: the points and faces it reports.
package env.face.detect.model

import android.graphics.Bitmap
import android.graphics.RectF

abstract class FaceDetector {

    class Point(val x: Float, val y: Float)

    /** A face found in a frame: its box and landmarks in frame and in crop coordinates. */
    inner class Face(
        val bitmap: Bitmap,
        val confidence: Float,
        val location: RectF,
        val points: List<Point>,
        val cropPoints: List<Point>,
        val frameWidth: Int,
        val frameHeight: Int,
        val rotation: Int
    )
}
