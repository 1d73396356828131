package com.velmebex.core.image

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

object CameraHelper {

    /**
     * Path of the last file createImageFile made; each call overwrites it, and it stays null until
     * one succeeds.
     */
    var currentPhotoPath:String? = null

    @Throws(IOException::class)
    fun createImageFile(context: Context): File? {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // Can be null when shared storage is unavailable; then no file is made and null is
        // returned.
        val storageDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return storageDir?.let {
            File.createTempFile(
                    "JPEG_${timeStamp}_", /* prefix */
                    ".jpg", /* suffix */
                    it /* directory */
            ).apply {
                // Remember the path of the created file
                currentPhotoPath = absolutePath
            }
        }
    }

    fun dispatchTakePictureIntent(context: Context, authority: String, takePictureCall: (Intent) -> Unit) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Ensure that there's a camera activity to handle the intent
        takePictureIntent.resolveActivity(context.packageManager)?.also {
            // Create the File where the photo should go
            var photoFile: File? = null
            try {
                // An IOException is dropped here, so photoFile stays null and takePictureCall is
                // not invoked.
                photoFile = createImageFile(context)
            } catch (ex: IOException) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            photoFile?.also {
                // The authority must match a FileProvider covering this directory, or
                // getUriForFile throws IllegalArgumentException.
                val photoURI: Uri = FileProvider.getUriForFile(
                        context,
                        authority,
                        it
                )
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                // The camera app writes the full-size photo to photoURI, which is the file at
                // currentPhotoPath.
                takePictureCall(takePictureIntent)
            }
        }
    }
}
