/*
 * Holds one password string; unlike UploadPictureBody, it extends no base type.
 */
package com.velmebex.express.attendance.data

data class VilidPasswordBody(
    val password: String
)
