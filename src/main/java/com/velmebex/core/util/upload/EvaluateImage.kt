/*
 * Pairs a local image file path with mutable object and URL keys.
 */
package com.velmebex.core.util.upload

data class EvaluateImage(
    val filePath: String?,
    var image_object_key: String?,
    var image_url_key: String?,
)
