/*
 * Declares Retrofit endpoints, each returning an unexecuted Call whose ResponseData body carries a
 * code, a message and data. Relative paths resolve against the configured base URL, and Retrofit
 * leaves null query arguments out of the URL.
 */
package com.velmebex.express.attendance

import com.velmebex.core.net.ResponseData
import com.velmebex.express.attendance.data.AttendanceBody
import com.velmebex.express.attendance.data.ImageVerifyBody
import com.velmebex.express.attendance.data.UploadBody
import com.velmebex.express.attendance.data.VilidPasswordBody
import com.velmebex.express.attendance.data.WorkAttendance
import com.velmebex.express.msg.data.RemittanceBody
import com.velmebex.express.msg.data.RemittanceRes
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * AttendanceService
 * attendance msg api
 */
interface AttendanceService {

    /**
     * 提交打卡记录
     * @param body
     * @return Call<ResponseData<Any>>
     */
    @POST("attendance/create_attendance")
    fun attendance(@Body body: AttendanceBody): Call<ResponseData<Any>>

    /**
     * 获取当前员工打卡明细
     * @param [lat]
     * @param [lng]
     * @return Call<ResponseData<WorkAttendance?>>
     */
    @GET("attendance/get_attendance_info")
    fun attendanceStatus(@Query("lat") lat: Double, @Query("lng") lng: Double
                         , @Query("timeAllow") timeAllow: Boolean? = null, @Query("clientid") clientid: String? = null)
        : Call<ResponseData<WorkAttendance?>>

    /**
     * 校验打卡图片
     * @param [body]
     * @return Call<ResponseData<*>>
     */
    @POST("attendance/image_verify")
    fun imageVerify(@Body body: ImageVerifyBody): Call<ResponseData<Any>>

    /**
     * Posts the remittance body; the nullable RemittanceRes type allows an answer without data.
     */
    @POST("index/remittanceDialog")
    fun remittance(@Body reportBody: RemittanceBody): Call<ResponseData<RemittanceRes?>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL.
     */
    @POST("/api/backyard/v1/account/valid_password")
    fun validPassword(@Body body: VilidPasswordBody): Call<ResponseData<Any>>

    /**
     * Sent as a GET: fileName travels as a query parameter, and a null value omits that parameter.
     */
    @GET("attendance/format_url_fle")
    fun uploadPhoto(@Query("fileName") fileName: String?): Call<ResponseData<UploadBody?>>
}
