/*
 * Holds a nullable local file path plus two mutable keys that can be filled in later.
 */
package com.velmebex.express.odometer.data

data class EvaluateImage(val filePath: String?, var image_object_key: String?, var image_url_key: String?)
