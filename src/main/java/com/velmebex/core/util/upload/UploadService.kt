/*
 * Retrofit interface that fetches upload details for a file name.
 */
package com.velmebex.core.util.upload

import com.velmebex.core.net.ResponseData
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface UploadService {
    @GET
    fun getPhotoPre(@Url url: String, @Query("fileName") fileName: String): Call<ResponseData<UploadBody>>
}
