package com.velmebex.express.attendance.data

import java.io.Serializable

/**
 * One clock-in (attendance_category 1) or clock-out (2) sent to create_attendance. distanceLimitFace
 * is the allowed distance in metres from the store.
 */
data class AttendanceBody(
    val attendance_category: Int?,
    val attendance_date: String?,
    val latitude: Double?,
    val longitude: Double?,
    val distanceLimitFace: Double?,
    val is_on_business: Boolean?
) : Serializable
