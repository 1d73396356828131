package com.velmebex.express.odometer.data

import com.velmebex.core.net.ResponseData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Odometer readings, relative to the php gateway, beside the miles/upload pre-sign.
 */
interface OdometerService {
    @GET("miles/info")
    fun getMileInfo(@Query("mileage_date") mileage_date: String): Call<ResponseData<MileData>>

    @POST("miles/submit")
    fun submitMileage(@Body body: OdometerBody): Call<ResponseData<Any>>
}
