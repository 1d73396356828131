/*
 * Holds the parameters for one upload (endpoint, access key id, bucket, method, date, content type
 * and signature) and the resulting object key with its three URL variants.
 */
package com.velmebex.express.odometer.data

data class ImagePreData(
    val endpoint: String,
    val access_key_id: String,
    val bucket_name: String,
    val method: String,
    val date: String,
    val content_type: String,
    val signature: String,
    val object_key: String,
    val object_url: String,
    val object_url_th: String,
    val object_url_x3: String
)
