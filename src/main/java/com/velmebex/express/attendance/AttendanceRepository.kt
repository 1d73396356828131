/*
 * Forwards each call unchanged to the injected AttendanceDataSource, so results, toasts and
 * retries all come from there; nothing is cached or transformed.
 */
package com.velmebex.express.attendance

import com.velmebex.core.netx.SingleResult
import com.velmebex.express.attendance.data.AttendanceBody
import com.velmebex.express.attendance.data.ImageVerifyBody
import com.velmebex.express.attendance.data.WorkAttendance
import com.velmebex.express.msg.data.RemittanceBody
import javax.inject.Inject

/**
 * AttendanceRepository
 * attendance api repository
 */
class AttendanceRepository @Inject constructor(
    private val dataSource: AttendanceDataSource
) {
    /**
     * 提交打卡记录
     * @param [body]
     * @return SingleResult<*>
     */
    suspend fun attendanceCreate(body: AttendanceBody) = dataSource.attendanceCreate(body)

    /**
     * 获取当前员工打卡明细
     * @param [lat]
     * @param [lng]
     * @return SingleResult<WorkAttendance>
     */
    suspend fun attendanceStatus(lat: Double, lng: Double,
                                 timeAllow: Boolean?,clientId: String): SingleResult<WorkAttendance> = dataSource.attendanceStatus(lat, lng,timeAllow,clientId)


    /**
     * The data source shows no toast for this call, so the caller has to report failures itself.
     */
    suspend fun imageVerify(body: ImageVerifyBody) = dataSource.imageVerify(body)

    /**
     * Its result type, SingleResult<RemittanceRes>, is inferred from the data source.
     */
    suspend fun remittance(body: RemittanceBody) = dataSource.remittance(body)

    /**
     * Passes fileName straight through; the SingleResult<UploadBody> result type is inferred.
     */
    suspend fun uploadPhoto(fileName: String) = dataSource.uploadPhoto(fileName)

}
