package com.velmebex.express.down.data

/**
 * An app offered for download; app_size is in MB.
 */
data class DownLoad(
    val icon_url: String,
    val app_name: String,
    val app_size: String,
    val app_version: String,
    val pack_name: String,
    val download_url: String
)
