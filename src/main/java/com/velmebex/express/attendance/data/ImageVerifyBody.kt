package com.velmebex.express.attendance.data

/**
 * The object key of the duty photo uploaded through format_url_fle.
 */
data class ImageVerifyBody(val object_key: String)
