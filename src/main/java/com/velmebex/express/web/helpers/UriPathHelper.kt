package com.velmebex.express.web.helpers

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

object UriPathHelper {
    /** The file path behind a content uri, from the media store's data column; null if it has none. */
    fun getRealPathFromURI(context: Context, uri: Uri): String? {
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
        return try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        } catch (e: Exception) {
            null
        }
    }

    /** The file path of [uri] when there is one, else the uri itself. */
    fun getPath(context: Context, uri: Uri): String = getRealPathFromURI(context, uri) ?: uri.toString()
}
