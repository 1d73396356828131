package com.velmebex.express.down

import com.velmebex.core.net.ResponseData
import com.velmebex.express.down.data.DownLoad
import retrofit2.Call
import retrofit2.http.GET

/**
 * The path starts at the host root, so any gateway base URL reaches it.
 */
interface DownService {
    @GET("/api/_/down/app_list")
    fun appDownload(): Call<ResponseData<List<DownLoad>>>
}
