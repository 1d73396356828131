package com.velmebex.express.login.data

/**
 * The signed-in staff member. current_time is the server clock in seconds; wage_display and
 * field_punch stay null when the server leaves them out.
 */
data class UserData(
    val current_time: Long,
    val sessionid: String?,
    val tid: String?,
    val version_info: VersionInfo?,
    val staff_info_id: Long?,
    val staff_info_name: String?,
    val wage_display: Boolean?,
    val field_punch: Boolean?
)
