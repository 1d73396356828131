/*
 * Declares the three scan-login POST endpoints, each sending a converted request body and
 * returning a Retrofit Call of ResponseData for the caller to enqueue.
 */
package com.velmebex.express.scanlogin.data

import com.velmebex.core.net.ResponseData
import com.velmebex.express.scanlogin.data.model.NewScanLoginCheckBody
import com.velmebex.express.scanlogin.data.model.ScanLoginCheck
import com.velmebex.express.scanlogin.data.model.ScanLoginCheckBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

internal interface ScanLoginApi {
    @POST("qrcode/qrcancel")
    fun cancelQrLogin(@Body params: ScanLoginCheckBody):Call<ResponseData<Any?>>

    /**
     * Only this endpoint has a typed payload; the other two return untyped data.
     */
    @POST("qrcode/qrscan")
    fun checkQrLogin(@Body params: ScanLoginCheckBody):Call<ResponseData<ScanLoginCheck?>>

    @POST("qrcode/qrlogin")
    fun qrLogin(@Body params: NewScanLoginCheckBody):Call<ResponseData<Any?>>
}
