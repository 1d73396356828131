// Stand-in for the face-detection SDK's camera2 preview view (a device camera is absent here): it keeps the chosen camera and size and opens no camera.
package env.face.track.camera

import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.util.AttributeSet
import android.util.Size
import android.widget.FrameLayout
import java.util.concurrent.Semaphore

open class CameraPreviewView : FrameLayout {
    var imageListener: ImageReader.OnImageAvailableListener? = null
    val cameraOpenCloseLock = Semaphore(1)
    var captureSession: CameraCaptureSession? = null
    var cameraDevice: CameraDevice? = null
    var previewReader: ImageReader? = null
    var backgroundThread: HandlerThread? = null
    var backgroundHandler: Handler? = null
    private var cameraConnectionCallback: ((Size?, Int) -> Unit)? = null
    private var inputSize: Size? = null
    private var cameraId: String? = null

    constructor(context: Context) : super(context) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize(context)
    }

    open fun initialize(context: Context) {
    }

    fun setCameraConnectionCallback(callback: (Size?, Int) -> Unit) {
        cameraConnectionCallback = callback
    }

    fun setInputSize(size: Size) {
        inputSize = size
    }

    fun setCamera(cameraId: String?) {
        this.cameraId = cameraId
    }
}
