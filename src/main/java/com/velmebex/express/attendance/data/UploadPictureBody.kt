/*
 * Wraps one file name as RequestData, so it fits wherever that type is accepted.
 */
package com.velmebex.express.attendance.data

import com.velmebex.core.net.RequestData

data class UploadPictureBody(
    val fileName: String
) : RequestData()
