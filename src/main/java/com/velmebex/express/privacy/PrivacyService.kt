/*
 * Agreeing and cancelling post to the gateway, and getLang fetches the language of the agreement
 * text.
 */
package com.velmebex.express.privacy

import com.velmebex.core.net.ResponseData
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The PDPA privacy agreement, relative to the php gateway.
 */
interface PrivacyService {
    /**
     * Sends no request body.
     */
    @POST("privacy/agree")
    fun privacyAgree(): Call<ResponseData<Any?>>

    @FormUrlEncoded
    @POST("privacy/cancel")
    fun privacyCancel(@Field("type") type: Int): Call<ResponseData<Any?>>

    @GET("privacy/lang")
    fun getLang(): Call<ResponseData<LangData>>
}
