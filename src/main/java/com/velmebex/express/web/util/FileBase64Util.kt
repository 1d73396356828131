package com.velmebex.express.web.util

import android.util.Base64
import java.io.File
import java.io.IOException

object FileBase64Util {
    /** The file's bytes as one line of Base64, or null when it cannot be read. */
    fun fileToBase64(file: File): String? = try {
        Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
    } catch (e: IOException) {
        null
    }
}
