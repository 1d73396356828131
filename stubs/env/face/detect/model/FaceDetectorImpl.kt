// Stand-in for the face-detection SDK's TFLite detector (its models and native library are absent here): it finds no face.
package env.face.detect.model

import android.content.Context
import android.graphics.Bitmap
import classifier.Classifier
import classifier.LandmarkClassifier
import env.Logger

class FaceDetectorImpl(context: Context) : FaceDetector() {
    val inputSize = 320
    val croppedBitmap: Bitmap = Bitmap.createBitmap(inputSize, inputSize, Bitmap.Config.ARGB_8888)
    val classifier = Classifier { emptyList() }
    val landmarkInputSize = 112
    val faceBitmap: Bitmap? = Bitmap.createBitmap(landmarkInputSize, landmarkInputSize, Bitmap.Config.ARGB_8888)
    val landmarkClassifier: LandmarkClassifier? = LandmarkClassifier { emptyList() }

    companion object {
        @JvmField
        val LOGGER = Logger("FaceDetectorImpl")
    }
}
