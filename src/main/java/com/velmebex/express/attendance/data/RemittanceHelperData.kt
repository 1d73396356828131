package com.velmebex.express.attendance.data

/**
 * What a clock-in/out tap carries through the remittance request: the allowed distance, the
 * attendance it was made on and whether it is a clock-in.
 */
class RemittanceHelperData(
    val distanceLimit: Double,
    val attendance: WorkAttendance,
    private val lockIn: Boolean
) {
    fun isLockIn(): Boolean = lockIn
}
