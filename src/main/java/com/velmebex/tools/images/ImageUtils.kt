/*
 * Decodes images from a content Uri or a file path at reduced resolution, optionally straightens
 * them, and writes them back out as JPEG files in the external cache. compressPixel drives the
 * flow: getCompressBitmap picks a sample size by probing bounds until neither side exceeds 2000
 * pixels and decodes the pixels. The Uri variant then applies either rotate's portrait rule or,
 * through readExifRotation and rotateBitmap, the EXIF angle. getRealFilePath turns a Uri into a
 * filesystem path for the EXIF reader on older platforms, and no state is kept between calls.
 */
package com.velmebex.tools.images

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileDescriptor
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object ImageUtils {
    /**
     * Returns the sample size and the rotated bitmap, or a null bitmap if anything inside the try
     * throws. Example: for a 4000x3000 image the loop steps from 1 to 3, which the decoder treats
     * as 2, so the bounds become 2000x1500 and 3 is returned. A missing file makes
     * openFileDescriptor throw FileNotFoundException out of this method.
     */
    @Throws(FileNotFoundException::class)
    fun getCompressBitmap(fileUri: Uri, context: Context,isRotate:Boolean=true): Pair<Int, Bitmap?> {
        var mBitmap: Bitmap?
        val options = BitmapFactory.Options()
        var inSampleSize = 1
        // Bounds-only mode lets the probing decodes fill outWidth and outHeight without allocating
        // pixels.
        options.inJustDecodeBounds = true
        var fileDescriptor = context.contentResolver?.openFileDescriptor(fileUri, "r")
        if (options.outHeight > 2000 || options.outWidth > 2000) {
            inSampleSize = 2
        }
        // use closes the descriptor when the block exits, including on the early returns.
        fileDescriptor.use {

            var mFileDescriptor = fileDescriptor?.fileDescriptor
            BitmapFactory.decodeFileDescriptor(mFileDescriptor, null, options)
            // Each pass adds 2 and re-probes, and BitmapFactory rounds sample sizes down to a
            // power of two, so 3 acts as 2 and 5 as 4.
            while ((options.outHeight > 2000) || (options.outWidth > 2000)) {
                inSampleSize += 2
                options.inSampleSize = inSampleSize
                BitmapFactory.decodeFileDescriptor(mFileDescriptor, null, options)
            }

            options.inJustDecodeBounds = false
            options.inSampleSize = inSampleSize
            try {
                mBitmap = BitmapFactory.decodeFileDescriptor(mFileDescriptor, null, options)


                if (isRotate){
                    return  Pair(inSampleSize, rotate(mBitmap!!))
                }else{
                    val angle = readExifRotation(fileUri, context)
                    return Pair(inSampleSize, rotateBitmap(angle, mBitmap!!))
                }

            } catch (e: Exception) {
                // A null decode that reaches !! ends here as well, still reporting the sample
                // size.
                return Pair(inSampleSize, null)
            }
        }

    }

    /**
     * Turns a bitmap that is taller than wide 90 degrees counter-clockwise so it lies landscape,
     * and gives square and landscape bitmaps a zero rotation.
     */
    fun rotate(bitmap: Bitmap): Bitmap {
        val matrix = Matrix().apply {
            setRotate(
                if (bitmap.height > bitmap.width)
                    -90f
                else {
                    0f
                }
            )
        }
        return Bitmap.createBitmap(
            bitmap, 0, 0, bitmap.width, bitmap.height, matrix,
            true
        )
    }

    /**
     * Path-based twin with no rotation. Example: 10000x8000 gives 2, then 4 (2500x2000, still too
     * wide), then 6 (acts as 4), then 8 (1250x1000), so 8 is returned.
     */
    private fun getCompressBitmap(filePath: String, mContext: Context? = null): Pair<Int, Bitmap?> {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(filePath, options)
        var inSampleSize = 1
        if (options.outHeight > 2000 || options.outWidth > 2000) {
            inSampleSize = 2
        }
        while ((options.outHeight > 2000) || (options.outWidth > 2000)) {
            inSampleSize += 2
            options.inSampleSize = inSampleSize
            BitmapFactory.decodeFile(filePath, options)
        }
        options.apply {
            inJustDecodeBounds = false
            this.inSampleSize = inSampleSize
        }
        val bitmap = BitmapFactory.decodeFile(filePath, options)
        return Pair(inSampleSize, bitmap)
    }


    /**
     * A missing or file scheme yields the Uri's path, and a content scheme yields the MediaStore
     * DATA column of the first row. Any other scheme, an empty cursor or an absent column yields
     * null, and context must be non-null for content Uris.
     */
    fun getRealFilePath(uri: Uri?, context: Context? = null): String? {
        if (null == uri) return null
        val scheme = uri.scheme
        var data: String? = null
        if (scheme == null)
            data = uri.path
        else if (ContentResolver.SCHEME_FILE == scheme) {
            data = uri.path
        } else if (ContentResolver.SCHEME_CONTENT == scheme) {
            val cursor = context!!.contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
            if (null != cursor) {
                cursor.use {
                    if (cursor.moveToFirst()) {
                        val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                        if (index > -1) {
                            data = cursor.getString(index)
                        }
                    }
                }
            }
        }
        return data
    }


    // 读取图片旋转角度
    private fun readExifRotation(path: Uri, context: Context?): Int {
        // Maps the EXIF orientation tag to 90, 180 or 270. A missing tag, a mirrored or other
        // value, or an IOException gives 0.
        try {
            val exifInterface: ExifInterface
            // From API 24 the tags are read from a descriptor opened through the ContentResolver,
            // while earlier platforms need the path from getRealFilePath.
            if (Build.VERSION.SDK_INT >= 24) {
                // The IOException handler below does not catch this NullPointerException.
                if (context == null) {
                    throw NullPointerException()
                }
                val uriFileDescriptor = context.contentResolver.openFileDescriptor(path, "r", null)
                var fileDescriptor: FileDescriptor? = null
                if (uriFileDescriptor != null) {
                    fileDescriptor = uriFileDescriptor.fileDescriptor
                }
                exifInterface = ExifInterface(fileDescriptor)
                // The tags are read in the constructor, so the descriptor can go now.
                uriFileDescriptor?.close()
            } else {
                var realPath: String? = getRealFilePath(path, context)
                exifInterface = ExifInterface(realPath)
            }
            val orientation = exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
            )
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> return 90
                ExifInterface.ORIENTATION_ROTATE_180 -> return 180
                ExifInterface.ORIENTATION_ROTATE_270 -> return 270
                else -> return 0
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * createBitmap moves the rotated result back to 0,0, so a 90 or 270 turn swaps width and
     * height.
     */
    private fun rotateBitmap(angle: Int, bitmap: Bitmap): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle.toFloat())
        return Bitmap.createBitmap(
            bitmap, 0, 0,
            bitmap.width, bitmap.height, matrix, true
        )
    }

    /**
     * Returns the JPEG file, named by the current millisecond, or null if no bitmap was decoded or
     * compress reported failure. Quality is 95 when any downsampling happened and 100 otherwise.
     * Errors opening the stream propagate, and the finally block closes the stream even if
     * compress throws.
     */
    @Throws(IOException::class)
    fun compressPixel(context: Context, filePath: Uri,isRotate: Boolean=true): File? {
        val (inSampleSize, bitmap) = getCompressBitmap(filePath, context,isRotate)
        if (bitmap != null) {
            val f = File(
                "${context.externalCacheDir?.absolutePath}${File.separator}${System.currentTimeMillis()}.jpg"
            )
            val outputStream =
                BufferedOutputStream(FileOutputStream(f))
            var compressResult = false
            try {
                compressResult = bitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                    if (inSampleSize > 1) 95 else 100,
                    outputStream
                )
                outputStream.flush()
            } finally {
                outputStream.close()
            }

            return if (compressResult) f else null
        }
        return null
    }

    /**
     * Same output for a plain path, decoded by the path-based getCompressBitmap without rotation.
     */
    @Throws(IOException::class)
    fun compressPixel(context: Context,filePath:String):File?{
        val (inSampleSize, bitmap) = getCompressBitmap(filePath)
        if (bitmap != null) {
            val f = File(
                "${context.externalCacheDir?.absolutePath}${File.separator}${System.currentTimeMillis()}.jpg"
            )
            val outputStream =
                BufferedOutputStream(FileOutputStream(f))
            var compressResult = false
            try {
                compressResult = bitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                  if (inSampleSize > 1) 95 else 100,
                    outputStream
                )
                outputStream.flush()
            } finally {
                outputStream.close()
            }

            return if (compressResult) f else null
        }
        return null
    }

}
