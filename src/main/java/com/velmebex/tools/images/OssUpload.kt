/*
 * Uploads a file to an Alibaba Cloud OSS bucket in one PutObject request, signed with a signature
 * computed elsewhere, optionally compressing the image through ImageUtils.compressPixel first. All
 * three public functions share one path: choose the file, build a client whose credential provider
 * returns a fixed "OSS key:signature" header, set the caller's Date header, upload, then delete
 * local files. They differ in input and cleanup: toUploadFile takes a path and also deletes the
 * original, uploadFile takes a Uri with portrait rotation, and uploadFileUnRotate uses EXIF
 * rotation. Each returns the PutObjectResult, or null after printing any exception.
 */
package com.velmebex.tools.images

import android.content.Context
import android.net.Uri
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import java.io.File

/**
 * These settings give 15-second connect and socket timeouts, at most 5 parallel requests, and up
 * to 2 retries.
 */
private fun createOssClientConfiguration(): ClientConfiguration {
    return ClientConfiguration().apply {
        connectionTimeout = 15000
        socketTimeout = 15000
        maxConcurrentRequest = 5
        maxErrorRetry = 2
    }
}

/**
 * With withCompress false the uploaded file is the original itself, so a successful upload deletes
 * it.
 */
fun toUploadFile(
        context: Context,
        endpoint: String,
        access_key_id: String,
        signature: String,
        bucket_name: String,
        object_key: String,
        filePath: String,
        date: String,
        withCompress: Boolean = true
): PutObjectResult? {
    try {
        if (OSSLog.isEnableLog()) {
            OSSLog.enableLog()
        }
        val compressFile =
            if (withCompress) ImageUtils.compressPixel(context, filePath) else File(filePath)

        compressFile?.let {
            // signContent ignores the content and returns the precomputed header. OSS checks that
            // header against the request, Date included, so date must be the value that was
            // signed.
            val client = OSSClient(context.applicationContext, endpoint, object : OSSCustomSignerCredentialProvider() {
                override fun signContent(content: String?): String {
                    return "OSS $access_key_id:$signature"
                }
            }, createOssClientConfiguration())

            val absolutePath = compressFile.absolutePath
            val metadata = ObjectMetadata()
                    .apply {
                        this.setHeader("Date", date)
                    }
            val request = PutObjectRequest(bucket_name, object_key, absolutePath, metadata)
            // A failed upload still drops the compressed copy, then fails as before.
            val result = runCatching { client.putObject(request) }.onFailure { if (withCompress) compressFile.delete() }.getOrThrow()
            //如果还存在就删除,因为不用了
            if (compressFile.exists()) {
                compressFile.delete()
            }

            //如果还存在就删除,因为不用了
            val originFile = File(filePath)
            // This runs only after success. Without compression it is the same file already
            // deleted above, so exists() is false.
            if (originFile.exists()) {
                originFile.delete()
            }

            return result
        }

        // Null here means compression produced no file.
        return null
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

// 阿里云直传上传文件
fun uploadFile(
        context: Context,
        endpoint: String,
        access_key_id: String,
        signature: String,
        bucket_name: String,
        object_key: String,
        filePath: Uri,
        date: String,
        withCompress: Boolean = true
): PutObjectResult? {
    try {
        if (OSSLog.isEnableLog()) {
            OSSLog.enableLog()
        }
        // Only the uncompressed branch treats the Uri's path as a filesystem path, while the
        // compressed branch reads through the ContentResolver with portrait rotation.
        val compressFile =
            if (withCompress) ImageUtils.compressPixel(context, filePath) else File(filePath.path)

        compressFile?.let {
            val client = OSSClient(context.applicationContext, endpoint, object : OSSCustomSignerCredentialProvider() {
                override fun signContent(content: String?): String {
                    return "OSS $access_key_id:$signature"
                }
            }, createOssClientConfiguration())

            val absolutePath = compressFile.absolutePath
            val metadata = ObjectMetadata()
                    .apply {
                        this.setHeader("Date", date)
                    }
            val request = PutObjectRequest(bucket_name, object_key, absolutePath, metadata)
            // A failed upload still drops the compressed copy, then fails as before.
            val result = runCatching { client.putObject(request) }.onFailure { if (withCompress) compressFile.delete() }.getOrThrow()
            //如果还存在就删除,因为不用了
            if (compressFile.exists()) {
                // Without compression this deletes the file at the Uri's path after a successful
                // upload.
                compressFile.delete()
            }

            return result
        }
        return null
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun uploadFileUnRotate(
    context: Context,
    endpoint: String,
    access_key_id: String,
    signature: String,
    bucket_name: String,
    object_key: String,
    filePath: Uri,
    date: String,
    withCompress: Boolean = true
): PutObjectResult? {
    try {
        if (OSSLog.isEnableLog()) {
            OSSLog.enableLog()
        }
        // false selects EXIF-based rotation in getCompressBitmap instead of the portrait rule.
        val compressFile =
            if (withCompress) ImageUtils.compressPixel(context, filePath,false) else File(filePath.path)

        compressFile?.let {
            // Unlike the other two functions, this client gets the passed context rather than its
            // application context.
            val client = OSSClient(context, endpoint, object : OSSCustomSignerCredentialProvider() {
                override fun signContent(content: String?): String {
                    return "OSS $access_key_id:$signature"
                }
            }, createOssClientConfiguration())

            val absolutePath = compressFile.absolutePath
            val metadata = ObjectMetadata()
                .apply {
                    this.setHeader("Date", date)
                }
            val request = PutObjectRequest(bucket_name, object_key, absolutePath, metadata)
            // A failed upload still drops the compressed copy, then fails as before.
            val result = runCatching { client.putObject(request) }.onFailure { if (withCompress) compressFile.delete() }.getOrThrow()
            //如果还存在就删除,因为不用了
            if (compressFile.exists()) {
                compressFile.delete()
            }

            return result
        }
        return null
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
