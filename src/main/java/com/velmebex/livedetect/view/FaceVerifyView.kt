/*
 * Runs a liveness check on the faces a FaceDetectView reports. For the current action it tracks
 * the lowest and highest value of one measure of the most confident face, and moves to the next
 * action once that spread exceeds THRESHOLD. The action list is built from DetectClient's settings
 * when the view is constructed, so those settings must be set first. When the list is used up or
 * the timeout passes, finish saves the frame (or nothing) and posts the result to the UI thread.
 * After that, done makes the view ignore any later frames.
 */
package com.velmebex.livedetect.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout
import com.velmebex.livedetect.net.DetectClient
import env.face.detect.model.FaceDetector
import java.io.File
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * The liveness check: the camera view finds the face, and the user makes each action of
 * DetectClient's list detectNum times; then the last face frame is saved and handed on.
 */
class FaceVerifyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), FaceDetectView.RecognitionListener {

    /** Called with the photo's path, or null when the check times out. */
    fun interface VerifyCompleteListener {
        fun onVerifyComplete(imagePath: String?)
    }

    var onActionChanged: ((DetectAction?) -> Unit)? = null
    private val detectView = FaceDetectView(context).apply {
        addView(OverlayView(context).apply { id = res.R.id.tracking_overlay })
        recognitionListener = this@FaceVerifyView
    }
    /**
     * Shuffling comes before repetition, and each action is repeated detectNum times, at least
     * once, so repeats stay next to each other. For example, [Nod, Blink] with detectNum 2 gives
     * Nod, Nod, Blink, Blink.
     */
    private val actions = (if (DetectClient.mIsShuffle) DetectClient.mActionList.shuffled() else DetectClient.mActionList)
        .flatMap { action -> List(max(1, DetectClient.mDetectNum)) { action } }
    private var index = 0
    /**
     * low and high start at opposite extremes, so the first value measured sets both of them and
     * the spread starts at 0.
     */
    private var low = Float.MAX_VALUE
    private var high = -Float.MAX_VALUE
    private val startedAt = System.currentTimeMillis()
    private var done = false

    init {
        addView(detectView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    val currentAction: DetectAction? get() = actions.getOrNull(index)

    override fun onFacesDetected(recognitions: List<FaceDetector.Face>) {
        if (done) return
        // A timeout of zero or less never expires.
        if (DetectClient.mTimeout > 0 && System.currentTimeMillis() - startedAt > DetectClient.mTimeout) {
            return finish(null)
        }
        val face = recognitions.maxByOrNull { it.confidence } ?: return
        // An empty action list finishes on the first face that is seen.
        val action = currentAction ?: return finish(face.bitmap)
        val value = measure(action, face) ?: return
        low = min(low, value)
        high = max(high, value)
        // For example, in ShakeHead, centerX/width moving from 1.1 to 1.4 gives a spread of 0.3,
        // which is over 0.25, so the action counts as made.
        if (high - low > THRESHOLD) {
            // The range is reset, so the next action, even a repeat of the same one, needs a full
            // new movement.
            index++
            low = Float.MAX_VALUE
            high = -Float.MAX_VALUE
            // onActionChanged is reached through post, so it runs on the view's UI thread.
            if (currentAction == null) finish(face.bitmap) else post { onActionChanged?.invoke(currentAction) }
        }
    }

    /** The face's horizontal or vertical place, or the eyes' openness, relative to its size. */
    private fun measure(action: DetectAction, face: FaceDetector.Face): Float? {
        val box = face.location
        // A box with no width gives no reading, and the frame is skipped.
        if (box.width() <= 0f) return null
        return when (action) {
            DetectAction.ShakeHead -> box.centerX() / box.width()
            DetectAction.Nod -> box.centerY() / box.height()
            // Blink adds two eyelid gaps and scales the sum by 4 over the box height. For example,
            // gaps of 6 and 6 on a 120-pixel box give 12/120*4 = 0.4, while closed eyes give
            // nearly 0, a spread past 0.25.
            DetectAction.Blink -> {
                // 68-point landmarks: 37..42 and 43..48 are the eyes, upper then lower lids.
                val p = face.points
                // Index 47 is the highest one read, so at least 48 points are needed.
                if (p.size < 48) return null
                (abs(p[37].y - p[41].y) + abs(p[43].y - p[47].y)) / box.height() * 4
            }
        }
    }

    private fun finish(bitmap: Bitmap?) {
        done = true
        val path = bitmap?.let {
            // The file name carries the time in milliseconds, so each check writes a new file. It
            // is saved as JPEG at quality 90.
            File(context.cacheDir, "liveness_${System.currentTimeMillis()}.jpg").apply {
                outputStream().use { out -> it.compress(Bitmap.CompressFormat.JPEG, 90, out) }
            }.absolutePath
        }
        post {
            // A null action tells the listener the check is over, and LivenessActivity closes on
            // it.
            onActionChanged?.invoke(null)
            DetectClient.mResultCallBack?.onVerifyComplete(path)
        }
    }

    companion object {
        private const val THRESHOLD = 0.25f
    }
}
