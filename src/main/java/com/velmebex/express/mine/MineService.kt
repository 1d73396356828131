package com.velmebex.express.mine

import com.velmebex.core.net.ResponseData
import retrofit2.Call
import retrofit2.http.GET

/**
 * The "mine" tab, relative to the php gateway (fetchCallUrl(urlType = "php")).
 */
interface MineService {
    @GET("mine/criminal_info")
    fun getCriminalInfo(): Call<ResponseData<CriminalInfoData>>

    @GET("mine/menu")
    fun getMineData(): Call<ResponseData<List<MineData>>>
}
