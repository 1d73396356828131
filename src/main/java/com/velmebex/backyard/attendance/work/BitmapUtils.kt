/*
 * Downscales an image file and saves it as a JPEG in the external cache directory. compressPixel
 * gets a bitmap from getCompressBitmap, decoded at a sample size that keeps both sides at or under
 * 2000 pixels. It encodes that bitmap to a file named by timestamp and returns the file only if
 * compress reports success.
 */
package com.velmebex.backyard.attendance.work

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.velmebex.core.app.ApplicationHolder
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

object BitmapUtils {
    /**
     * Reads only the bounds first, then reads the bounds again at each larger sample size until
     * outWidth and outHeight both fit, and only then decodes pixels. Example: 4500x3000 reads as
     * 2250x1500 at 2, then 1125x750 at 4, so the sample size is 4.
     */
    private fun getCompressBitmap(filePath: String, context: Context? = null): Pair<Int, Bitmap?> {
        // First decode with inJustDecodeBounds=true to check dimensions
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(filePath, options)

        // Calculate inSampleSize
        val size = 2000
        // Stays 1 when the image already fits; both size checks then fail and the full-size bitmap
        // is decoded.
        var sampleSize = 1
        if (options.outHeight > size || options.outWidth > size) {
            sampleSize = 2
            options.inSampleSize = sampleSize
            BitmapFactory.decodeFile(filePath, options)
        }
        options.run {
            while (outHeight > size || outWidth > size) {
                // Candidates grow in steps of 2: 2, 4, 6 and so on.
                sampleSize += 2
                inSampleSize = sampleSize
                BitmapFactory.decodeFile(filePath, this)
            }
        }

        // Decode bitmap with inSampleSize set
        options.run {
            inJustDecodeBounds = false
            inSampleSize = sampleSize
        }
        return Pair(sampleSize, BitmapFactory.decodeFile(filePath, options))
    }

    fun compressPixel(filePath: String): File? {
        val pair = getCompressBitmap(filePath)
        val bitmap = pair.second
        var outputStream: OutputStream? = null
        if (bitmap != null) {
            val file = File("${ApplicationHolder.applicationContext().externalCacheDir?.absolutePath}${File.separator}${System.currentTimeMillis()}.jpg")
            try {
                outputStream = BufferedOutputStream(FileOutputStream(file))
                // Quality is 95 when the image was downscaled and 100 when it kept its original
                // resolution.
                val compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, if (pair.first > 1) 95 else 100, outputStream)
                outputStream.flush()
                if (compressed) {
                    return file
                }
            } finally {
                // The stream is closed even if compress or flush throws; a false compress result
                // falls through to return null.
                outputStream?.close()
            }
        }
        return null
    }
}
