/*
 * Holds eleven required, non-null string fields describing an upload; as a data class it gives
 * value equality and copy.
 */
package com.velmebex.express.attendance.data

data class UploadBody(
     val access_key_id: String,
     val bucket_name: String,
     val content_type: String,
     val date: String,
     val endpoint: String,
     val method: String,
     val object_key: String,
     val object_url: String,
     val object_url_th: String,
     val object_url_x3: String,
     val signature: String,
)
