/*
 * Holds a mileage record's start and end readings, images and times as strings, plus the mileage
 * limit and car-change counts.
 */
package com.velmebex.express.odometer.data

data class MileData(
    val end_at: String,
    val end_img: String,
    val end_kilometres: String,
    val mileage_date: String,
    val start_img: String,
    val start_kilometres: String?,
    val started_at: String,
    val limited_mileage: String,
    val change_car_count: Int,        //变更车辆次数
    val limited_change_car_cnt: Int   //限制变更车辆次数
)
