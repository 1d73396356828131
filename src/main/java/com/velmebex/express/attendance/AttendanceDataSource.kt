package com.velmebex.express.attendance

import com.velmebex.core.netx.SingleResult
import com.velmebex.express.attendance.data.AttendanceBody
import com.velmebex.express.attendance.data.ImageVerifyBody
import com.velmebex.express.attendance.data.UploadBody
import com.velmebex.express.attendance.data.WorkAttendance
import com.velmebex.express.msg.data.RemittanceBody
import com.velmebex.express.msg.data.RemittanceRes

/**
 * Each call suspends and wraps its outcome in SingleResult.
 */
interface AttendanceDataSource {
    /**
     * timeAllow is nullable and passed through as is; clientId is required here, though the
     * service query accepts null.
     */
    suspend fun attendanceStatus(
        lat: Double,
        lng: Double,
        timeAllow: Boolean?,
        clientId: String,
    ): SingleResult<WorkAttendance>

    suspend fun uploadPhoto(fileName: String): SingleResult<UploadBody>

    suspend fun imageVerify(body: ImageVerifyBody): SingleResult<Any>

    suspend fun attendanceCreate(body: AttendanceBody): SingleResult<Any?>

    suspend fun remittance(body: RemittanceBody): SingleResult<RemittanceRes>
}
