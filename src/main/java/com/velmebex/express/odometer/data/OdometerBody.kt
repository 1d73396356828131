/*
 * Holds a body for one reading, with kilometres as a Long rather than the strings used in
 * MileData.
 */
package com.velmebex.express.odometer.data

data class OdometerBody(
    val mileage_date: String,
    val kilometres: Long,
    val mileage_record_type: Int,
    val mileage_images: MutableList<ImageKey>,
    val change_car: Int
)
