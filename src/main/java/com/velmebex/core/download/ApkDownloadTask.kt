package com.velmebex.core.download

import android.app.Activity
import android.os.Environment
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import kotlin.concurrent.thread

/**
 * Downloads an APK into the app's download folder on a background thread and reports to the
 * callback on the main thread. One download runs at a time.
 */
class ApkDownloadTask(private val activity: Activity, private val callback: ApkUpdateCallback) {

    companion object {
        @Volatile
        var downloading = false

        /**
         * While true, a running download stops reading until it is set back to false.
         */
        @Volatile
        var paused = false
    }

    fun execute(url: String?, fileName: String) {
        if (url.isNullOrEmpty() || downloading) {
            return
        }
        downloading = true
        callback.onStart()
        thread {
            try {
                val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body
                    if (!response.isSuccessful || body == null) {
                        throw IOException("HTTP ${response.code}")
                    }
                    val total = body.contentLength()
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            var done = 0L
                            while (true) {
                                while (paused) Thread.sleep(200)
                                val read = input.read(buffer)
                                if (read < 0) break
                                output.write(buffer, 0, read)
                                done += read
                                if (total > 0) {
                                    val percent = (done * 100 / total).toInt()
                                    activity.runOnUiThread { callback.onProgress(percent) }
                                }
                            }
                        }
                    }
                }
                activity.runOnUiThread { callback.onSuccess(file) }
            } catch (e: IOException) {
                activity.runOnUiThread { callback.onFail() }
            } finally {
                downloading = false
            }
        }
    }
}
