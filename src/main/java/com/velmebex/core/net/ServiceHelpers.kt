/*
 * Builds a Retrofit proxy for interface T on the shared OkHttp client with Gson conversion. The
 * base URL is url, or fetchCallUrl() when url is null.
 */
package com.velmebex.core.net

import com.velmebex.core.app.fetchCallUrl
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

inline fun <reified T> newInterfaceService(url: String? = null): T {
    return with(NetWorkService) {
        val retrofit = Retrofit.Builder().client(OKHttpWrapper.getClientInstance()).addConverterFactory(GsonConverterFactory.create())
            .baseUrl(url ?: fetchCallUrl()).build()
        retrofit.create(T::class.java)
    }
}
