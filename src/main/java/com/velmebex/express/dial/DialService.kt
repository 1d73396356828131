package com.velmebex.express.dial

import com.velmebex.core.net.ResponseData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The path starts at the host root, so any gateway base URL reaches it.
 */
interface DialService {
    @POST("/api/_/dial/real_number")
    fun realPhoneNum(@Body body: DialPhoneVirData): Call<ResponseData<DialPhoneRealData>>
}
