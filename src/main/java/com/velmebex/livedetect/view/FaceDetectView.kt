/*
 * A camera preview view that converts each YUV frame from an ImageReader into an ARGB bitmap,
 * finds the first face with a classifier, then crops around that face and runs a landmark
 * classifier, handing the result to a listener on the UI thread. onImageAvailable copies the image
 * planes and stores a conversion task and a release task; onFrameAvailable runs them and posts
 * runDetection to the handler thread; runDetection maps the box and landmarks back to frame
 * coordinates and posts deliverRecognitions. The processing flag ties these together: it is set
 * after a frame is converted and cleared only in deliverRecognitions, so frames arriving in
 * between are dropped. configure must run, through the camera size callback set in initialize,
 * before frames are usable, since it creates the detector, frame bitmap, tracker and
 * sensorRotation.
 */
package com.velmebex.livedetect.view

import env.ImageUtils
import env.face.detect.model.FaceDetector
import env.face.detect.model.FaceDetectorImpl
import env.face.detect.model.error.DetectorInitException
import env.face.track.camera.CameraPreviewView
import env.face.track.tracker.FaceTracker
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.Image
import android.media.ImageReader
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.os.Trace
import android.util.AttributeSet
import android.util.Log
import android.util.Size
import android.view.Surface
import android.view.WindowManager
import android.widget.Toast
import classifier.Classifier
import classifier.LandmarkClassifier
import com.velmebex.livedetect.net.DetectClient
import java.io.IOException
import java.util.LinkedList
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import res.R

open class FaceDetectView : CameraPreviewView, ImageReader.OnImageAvailableListener {

    /**
     * Sensor orientation minus display rotation in degrees, set in configure. It can be negative:
     * a sensor at 90 on a display at 270 gives -180.
     */
    var sensorRotation: Int? = null
    var overlayDrawListener: OverlayDrawListener? = null
    var recognitionListener: RecognitionListener? = null
    @JvmField
    var handler: Handler? = null
    var handlerThread: HandlerThread? = null
    /**
     * One buffer per image plane. Each is allocated on the first frame at that plane's buffer
     * capacity and reused for every later frame.
     */
    var yuvPlanes = arrayOfNulls<ByteArray>(3)
    /**
     * Row stride of the Y plane of the latest image, used to index Y bytes past any row padding.
     */
    var yRowStride = 0
    /**
     * Both tasks are replaced for each accepted image in onImageAvailable. releaseTask closes that
     * image and clears imageBusy.
     */
    var convertTask: Runnable? = null
    var releaseTask: Runnable? = null
    var frameSettings: FaceTracker? = null
    var overlayView: OverlayView? = null
    /**
     * Sized previewWidth * previewHeight on the first image and filled row by row with no padding.
     */
    var argbPixels: IntArray? = null
    var frameBitmap: Bitmap? = null
    /**
     * True while an Image is held open. Images that arrive meanwhile are closed at once without
     * being read.
     */
    var imageBusy = false
    var processing = false
    /**
     * Incremented for every frame that reaches onFrameAvailable, including frames dropped because
     * detection is still running.
     */
    var frameCount: Long = 0
    var previewWidth = 0
    var previewHeight = 0
    var faceDetector: FaceDetector? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Registered as an overlay draw callback in configure, so the listener learns the overlay
     * canvas size on each redraw.
     */
    private fun drawOverlay(canvas: Canvas) {
        overlayDrawListener?.onCanvasSize(canvas.width, canvas.height)
        synchronized(frameSettings!!) {}
        synchronized(frameSettings!!) {}
    }

    private fun closeImage(image: Image) {
        image.close()
        imageBusy = false
    }


    /**
     * Camera connection callback set in initialize. It stores the chosen size, which configure
     * then sets again.
     */
    private fun onCameraSizeChosen(size: Size, sensorOrientation: Int) {
        previewHeight = size.height
        previewWidth = size.width
        configure(size, sensorOrientation)
    }

    /**
     * Runs on the handler thread. First pass: the frame is rotated and scaled into the square
     * model input, and the first detected box is mapped back to frame coordinates. Second pass:
     * the frame is re-cropped around that box for the landmark model, and the points are mapped
     * back. A one-element or empty Face list is always posted to the UI thread, unless the method
     * returns early because no detector exists.
     */
    private fun runDetection(frameIndex: Long) {
        val faceDetector = faceDetector ?: return
        val frameBitmap = frameBitmap!!
        val sensorRotation = sensorRotation!!
        //1. 把frameBitmap转换成正立的、方形的模型输入图
        val detector = faceDetector as FaceDetectorImpl
        val detectorLogger = FaceDetectorImpl.LOGGER
        if (detectorLogger.isLoggable(Log.INFO)) detectorLogger.toMessage("Running detection on image ")
        val currentTimeMillis = SystemClock.uptimeMillis()
        val bitmapWidth = frameBitmap.width
        val bitmapHeight = frameBitmap.height
        // rotateMatrix maps the frame onto the square inputSize crop, rotated by sensorRotation.
        // Its inverse, computed next, maps boxes found in the crop back to frame coordinates.
        val modelInputSize = detector.inputSize
        val rotateMatrix = ImageUtils.getTransformationMatrix(
            bitmapWidth,
            bitmapHeight,
            modelInputSize,
            modelInputSize,
            sensorRotation,
            true
        )
        //有沿任意轴旋转、缩放、倾斜或平移图片。Matrix提供一个3x3的矩阵，描述图片经过操作后图片各个顶点的坐标变化。
        val inverseRotateMatrix = Matrix()
        rotateMatrix.invert(inverseRotateMatrix)
        //还可以使用Matrix对图片做setScale、setSkew、postRotate、postTranslate等一系列的操作
        val canvas = Canvas(detector.croppedBitmap)
        // Filling first keeps parts of the crop not covered by the transformed frame from holding
        // pixels of the previous frame.
        canvas.drawColor(-8355712)
        //public void drawBitmap (Bitmap bitmap, Matrix matrix, Paint paint)
        //Matrix: 定义一个可以将图像变换的矩阵matrix。
        //canvas画出来的bitmap已经转换方向和尺寸，这里的bitmap才是方形和正面向上
        canvas.drawBitmap(frameBitmap, rotateMatrix, null)


        //2. 把方形的bitmap，丢到TF模型计算,一遍拿到人脸范围数据
        val recognizeResults = detector.classifier.recognizeImage(detector.croppedBitmap)
        //这里返回一部分数据，比如是集合一个人脸X*X的描述，包含单个人脸时候的范围
        val detections: MutableList<Classifier.Recognition> = LinkedList()

        //3. 已经标记人脸范围的方形bitmap图，只取第一个结果
        val results: List<Classifier.Recognition> =
            if (recognizeResults.isNotEmpty()) recognizeResults.subList(0, 1) else recognizeResults
        //经过矩阵映射返回的是原图尺寸的人脸范围
        for (result in results) {
            val location = result.getLocation()
            // mapRect rewrites the rectangle in place, so the stored location is now in frame
            // coordinates, not crop coordinates.
            inverseRotateMatrix.mapRect(location)
            result.location = location
            detections.add(result)
        }


        val mappedRecognitions: MutableList<FaceDetector.Point> =
            LinkedList()
        val landmarks: MutableList<LandmarkClassifier.Landmark> = ArrayList()
        val cropPoints: MutableList<FaceDetector.Point> = LinkedList()
        val faces: MutableList<FaceDetector.Face> = ArrayList()
        if (detections.isNotEmpty()) {
            //只提取第一张脸
            val face = detections[0]
            //提取人脸范围数据
            val boundingBox = face.getLocation()
            detectorLogger.debug("Face location: $boundingBox")
            val inputSize = detector.landmarkInputSize
            val frameToCropTransform = Matrix()
            //想把人脸bitmap框到方形位置
            val xPosition = bitmapWidth / 2.0f - boundingBox.centerX()
            val yPosition = bitmapHeight / 2.0f - boundingBox.centerY()
            // The translation is skipped when the face is already centred to within 0.001 pixels
            // on both axes.
            if (!(abs(xPosition) <= 0.001 && abs(yPosition) <= 0.001)) {
                //沿 X 轴或 Y 轴平移点矩阵
                //把人脸中心移动至bitmap中心
                frameToCropTransform.postTranslate(xPosition, yPosition)
            }

            // Transform steps are post-concatenated, so order matters: centre the face, move the
            // frame centre to the origin, rotate about it (when there is a rotation), mirror,
            // scale, then shift to the crop centre.
            frameToCropTransform.postTranslate(-bitmapWidth / 2.0f, -bitmapHeight / 2.0f)
            // A rotation that is not a multiple of 90 is only logged; it is still applied.
            if (sensorRotation != 0) {
                if (sensorRotation % 90 != 0) {
                    val logger = ImageUtils.LOGGER
                    if (logger.isLoggable(Log.WARN)) {
                        Log.w(logger.tag, logger.toMessage("Rotation of %d % 90 != 0", sensorRotation))
                    }
                }
                frameToCropTransform.postRotate(sensorRotation.toFloat())
            }
            // Mirrors x about the origin, which is the frame centre at this point, so the crop is
            // flipped left to right.
            frameToCropTransform.postScale(-1f, 1f)
            // True for rotations of ±90 or ±270: (90 + 90) % 180 == 0, while (180 + 90) % 180 ==
            // 90. The box was measured in unrotated frame coordinates, so its width and height
            // swap in the crop.
            val rotated = (abs(sensorRotation) + 90) % 180 == 0
            val scaleWidth: Float
            val scaleHeight: Float
            if (rotated) {
                // The box is enlarged by 20% in each dimension, so the crop includes some margin
                // around the face.
                scaleWidth = boundingBox.height() * 1.2f
                scaleHeight = boundingBox.width() * 1.2f
            } else {
                scaleWidth = boundingBox.width() * 1.2f
                scaleHeight = boundingBox.height() * 1.2f
            }
            if (scaleWidth != inputSize.toFloat() || scaleHeight != inputSize.toFloat()) {
                val scaler =
                    min(inputSize / scaleWidth, inputSize / scaleHeight)
                frameToCropTransform.postScale(scaler, scaler)
            }
            //平移到输入图中心
            val xShift = inputSize / 2.0.toFloat()
            val yShift = inputSize / 2.0.toFloat()
            // After scaling, the face centre sits at the origin; shifting by half the input size
            // places it at the crop centre.
            frameToCropTransform.postTranslate(xShift, yShift)
            //依据frameToCropTransform再次做人脸放大
            val canvas = Canvas(detector.faceBitmap)
            // Same fill as the first crop, for regions outside the frame when the face is near an
            // edge.
            canvas.drawColor(-8355712)
            canvas.drawBitmap(frameBitmap, frameToCropTransform, null)


            //第二次识别触发
            val recognitions = detector.landmarkClassifier!!
                .recognizeImage(detector.faceBitmap!!)!!
            //recognitions是68个特征点
            for (i in recognitions.indices) {
                landmarks.add(recognitions[i]!!)
            }
            //Matrix to frame
            //检测点的坐标不是原图的,原图的bitmap不方便，所以变化到新的坐标
            val cropToFrameTransform = Matrix()
            // The inverse of the crop transform takes landmark points from crop pixels back to
            // frame pixels.
            frameToCropTransform.invert(cropToFrameTransform)
            for (landmark in landmarks) {
                val p = landmark.point
                // The point is copied into cropPoints before mapPoints overwrites pMapping in
                // place. As a result, cropPoints keep crop coordinates and mappedRecognitions get
                // frame coordinates.
                val pMapping = floatArrayOf(p.x, p.y)
                cropPoints.add(
                    FaceDetector.Point(
                        pMapping[0],
                        pMapping[1]
                    )
                )
                cropToFrameTransform.mapPoints(pMapping)
                mappedRecognitions.add(
                    FaceDetector.Point(
                        pMapping[0],
                        pMapping[1]
                    )
                )
            }
            //Converted points face location  and 68 point
            faces.add(detector.Face(
                detector.croppedBitmap,
                face.confidence,
                face.getLocation(),
                mappedRecognitions,
                cropPoints, bitmapWidth, bitmapHeight, sensorRotation
            ))

        }
        synchronized(frameSettings!!) {}
        //触发识别结束
        post {
            deliverRecognitions(faces)
        }

    }

    /**
     * Reads the planes copied by onImageAvailable and writes previewWidth * previewHeight packed
     * pixels into argbPixels. Chroma is sampled at half resolution on both axes, so each U/V pair
     * serves a 2x2 block. For pixel row 5, column 7, uvRow is 2 and uvCol is 3, giving chroma
     * index 2 * uvRowStride + 3 * uvPixelStride. The pixel stride handles both interleaved and
     * separate chroma layouts.
     */
    private fun convertYuvToArgb(uvRowStride: Int, uvPixelStride: Int) {
        val yPlane = yuvPlanes[0]
        val uPlane = yuvPlanes[1]
        val vPlane = yuvPlanes[2]
        val previewWidth = previewWidth
        val previewHeight = previewHeight
        val pixels = argbPixels
        var outIndex = 0
        for (row in 0 until previewHeight) {
            val uvRow = row shr 1
            for (col in 0 until previewWidth) {
                val uvCol: Int = col shr 1
                //图片yuv集合
                val yIndex = yRowStride * row + col
                val uvIndex = uvRow * uvRowStride + uvCol * uvPixelStride

                // Bytes are masked with 255 to read them unsigned before the offset is subtracted.
                val u: Int = (uPlane!![uvIndex].toInt() and 255) - 128
                val v: Int = (vPlane!![uvIndex].toInt() and 255) - 128
                val yScaled = 1192 * max((yPlane!![yIndex].toInt() and 255) - 16, 0)
                var r = yScaled + 1634 * v
                var g = yScaled - 833 * v - u * 400
                var b = yScaled + 2066 * u
                // Each channel is clamped to 0..262143, an 18-bit range, before packing.
                r = if (r > 262143) 262143 else if (r < 0) 0 else r
                g = if (g > 262143) 262143 else if (g < 0) 0 else g
                b = if (b > 262143) 262143 else if (b < 0) 0 else b
                // Each shift and mask takes the top 8 of the 18 channel bits: red lands in bits
                // 16..23, green in bits 8..15 and blue in bits 0..7, all under a fixed top byte.
                pixels!![outIndex++] =
                    -16777216 or (r shl 6 and 16711680) or (g shr 2 and 65280) or (b shr 10 and 255)
            }
        }
    }

    /**
     * A new tracker is created on every call, but the detector only when none exists. A
     * DetectorInitException finishes the activity and returns before the frame bitmap is made. An
     * IOException only shows a toast, leaving faceDetector null, so runDetection returns without
     * detecting.
     */
    fun configure(size: Size?, sensorOrientation: Int) {
        val context = context
        frameSettings = FaceTracker(context)
        val activity: Activity? = when (context) {
            is Activity -> context
            is ContextWrapper -> context.baseContext as Activity
            else -> null
        }
        try {
            //这个初始化需要从服务端更新 :
            if (faceDetector == null) {
                DetectClient.validToken
                faceDetector = FaceDetectorImpl(context)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(activity, "Classifier could not be initialized", Toast.LENGTH_SHORT)
                .show()
        } catch (e: DetectorInitException) {
            e.printStackTrace()
            Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
            activity!!.finish()
            return
        }
        previewWidth = size!!.width
        previewHeight = size.height
        val windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Converts the display rotation constant to degrees so it can be subtracted from the
        // sensor orientation.
        val rotation = when (windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        sensorRotation = sensorOrientation - rotation
        frameBitmap =
            Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888)
        // The overlay is looked up as a child of this view. Each call adds another draw callback
        // to it.
        overlayView = findViewById(R.id.tracking_overlay) as OverlayView?
        overlayView!!.overlayList.add(OverlayView.DrawCallback { canvas: Canvas ->
            drawOverlay(
                canvas
            )
        })
        val settings = frameSettings!!
        // The tracker's frame fields are written under its own lock.
        synchronized(settings) {
            settings.frameWidth = previewWidth
            settings.frameHeight = previewHeight
            settings.sensorOrientation = sensorRotation!!
        }
    }

    /**
     * Synchronized on this, the same lock that onFrameAvailable holds around handler.post, so a
     * post cannot run while the handler is being cleared. The inference thread is stopped first;
     * then the session, device and reader are closed under cameraOpenCloseLock; then the
     * background thread is stopped. If join is interrupted, handlerThread and handler stay set.
     */
    @Synchronized
    open fun releaseCamera() {
        if (handlerThread != null) {
            // Clearing processing and imageListener first makes onFrameAvailable only release
            // images from here on.
            processing = false
            imageListener = null
            handlerThread!!.quitSafely()
            try {
                handlerThread!!.join()
                handlerThread = null
                handler = null
            } catch (e: InterruptedException) {
            }
        }
        try {
            cameraOpenCloseLock.acquire()
            if (captureSession != null) {
                captureSession!!.close()
                captureSession = null
            }
            if (cameraDevice != null) {
                cameraDevice!!.close()
                cameraDevice = null
            }
            if (previewReader != null) {
                previewReader!!.close()
                previewReader = null
            }
        } catch (e: InterruptedException) {
            // An interrupt while waiting for the lock is rethrown unchecked; the finally block
            // still releases the lock.
            throw RuntimeException("Interrupted while trying to lock camera closing.", e)
        } finally {
            cameraOpenCloseLock.release()
        }
        if (backgroundThread != null) {
            backgroundThread!!.quitSafely()
            backgroundThread = null
            backgroundHandler = null
        }
    }

    /**
     * Runs on the thread that delivers ImageReader callbacks. The Image is released on every path,
     * including the early return.
     */
    open fun onFrameAvailable() {
        val currentFrame = ++frameCount
        overlayView!!.postInvalidate()
        if (processing || imageListener == null) {
            if (releaseTask != null) {
                releaseTask!!.run()
            }
            return
        }
        // Order: convert the copied planes, copy the pixels into the frame bitmap, then close the
        // image.
        val bitmap = frameBitmap!!
        convertTask!!.run()
        // Stride previewWidth matches the tightly packed argbPixels written by convertYuvToArgb.
        bitmap.setPixels(argbPixels, 0, previewWidth, 0, 0, previewWidth, previewHeight)
        if (releaseTask != null) {
            releaseTask!!.run()
        }
        // Set once the frame is converted, so a frame that fails to convert leaves it clear. Stays
        // true until deliverRecognitions runs on the UI thread. Frames that arrive during
        // detection are dropped, not queued.
        processing = true
        // The frame index is captured now, because frameCount keeps increasing while detection
        // waits in the queue.
        val runnable = Runnable { runDetection(currentFrame) }
        synchronized(this) {
            if (handler != null) {
                handler!!.post(runnable)
            }
        }
    }


    /**
     * Frames are ignored until configure has set the preview size. acquireLatestImage discards any
     * older queued images.
     */
    override fun onImageAvailable(imageReader: ImageReader) {
        if (previewWidth == 0 || previewHeight == 0) {
            return
        }
        if (argbPixels == null) {
            argbPixels = IntArray(previewWidth * previewHeight)
        }
        try {
            val image = imageReader.acquireLatestImage() ?: return
            if (imageBusy) {
                image.close()
                return
            }
            imageBusy = true
            releaseTask = Runnable { closeImage(image) }
            Trace.beginSection("imageAvailable")
            val planes = image.planes
            for (i in planes.indices) {
                val buffer = planes[i].buffer
                if (yuvPlanes[i] == null) {
                    yuvPlanes[i] = ByteArray(buffer.capacity())
                }
                // ByteBuffer.get(array) copies exactly the array's length. A later plane with
                // fewer remaining bytes throws, which the catch below handles.
                buffer[yuvPlanes[i]]
            }
            yRowStride = planes[0].rowStride
            // The strides of plane 1 are used for both chroma planes, so U and V must share their
            // layout.
            val rowStride = planes[1].rowStride
            val pixelStride = planes[1].pixelStride
            convertTask = Runnable { convertYuvToArgb(rowStride, pixelStride) }
            onFrameAvailable()
        } catch (e: Exception) {
            // A frame that fails to copy or convert still frees its Image, so later frames are taken.
            releaseTask?.run()
        }
        Trace.endSection()
    }

    /**
     * Runs on the UI thread. Results reach the listener before processing is cleared and the next
     * frame can be detected.
     */
    private fun deliverRecognitions(
        recognitions: MutableList<FaceDetector.Face>
    ) {
        recognitionListener?.onFacesDetected(recognitions)
        overlayView!!.postInvalidate()
        processing = false
    }

    override fun initialize(context: Context) {
        super.initialize(context)
        setCameraConnectionCallback { size: Size?, sensorOrientation: Int ->
            onCameraSizeChosen(
                size!!, sensorOrientation
            )
        }
        // Requests a 480x480 preview input and the first camera found by findFrontCameraId.
        setInputSize(Size(480, 480))
        setCamera(findFrontCameraId())
    }

    /**
     * Returns the first camera that does not report back-facing and has a stream configuration
     * map. A camera with no facing value is accepted. Returns null if none qualifies or the camera
     * service throws CameraAccessException.
     */
    fun findFrontCameraId(): String? {
        val manager = context!!.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            for (cameraId in manager.cameraIdList) {
                val characteristics = manager.getCameraCharacteristics(cameraId)
                val facing = characteristics[CameraCharacteristics.LENS_FACING]
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    continue  // 排除后置摄像头
                }
                val streamConfigMap =
                    characteristics[CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP]
                if (streamConfigMap != null) {
                    return cameraId
                }
            }
        } catch (e: CameraAccessException) {
        }
        return null
    }

    /**
     * Resolves the hosting Activity and watches its lifecycle through the Application, which
     * reports every activity in the process.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val context = context
      val activity: Activity? = when (context) {
         is Activity -> context
         is ContextWrapper -> context.baseContext as Activity
        else -> null
      }
        this.activity = activity
        activity!!.application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    /**
     * Unregisters the same callback object that onAttachedToWindow registered.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        //解除 Activity 的生命周期回调
        activity!!.application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    var activity: Activity? = null
    /**
     * Callbacks arrive for every activity in the application, so only the one stored in activity
     * is acted on; all other events are ignored.
     */
    var lifecycleCallbacks: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {
            // When the hosting activity pauses, it is finished.
            if (this@FaceDetectView.activity === activity) {
                //清理activity
              activity.finish()
            }
        }

        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * Interface to receive recognition results.
     */
    interface RecognitionListener {
        /**
         * Called on the UI thread with an empty or one-element list.
         */
        fun onFacesDetected(recognitions: List<FaceDetector.Face>)
    }

    interface OverlayDrawListener {
        /**
         * Receives the overlay canvas size on each overlay redraw.
         */
        fun onCanvasSize(width: Int, height: Int)
    }
}
