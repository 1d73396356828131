/*
 * Builds Retrofit service implementations that share the OKHttpWrapper client and Gson conversion,
 * with a null url falling back to fetchCallUrl().
 */
package com.velmebex.core.net

import com.velmebex.core.app.fetchCallUrl
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetWorkService {

    /**
     * Each call builds a fresh Retrofit instance, and the interface type comes from the call site,
     * as in newInstance<Api>(null).
     */
    inline fun <reified T> newInstance(url: String?): T {
        return Retrofit.Builder()
                .client(OKHttpWrapper.getClientInstance())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(url ?: fetchCallUrl())
                .build()
                .create(T::class.java)
    }

    /**
     * The same result as the reified form, but the interface class is passed explicitly.
     */
    @Deprecated("legacy implement", ReplaceWith("newInstance(url: String?)"))
    fun <T> newInstance(clazz: Class<T>, url: String?): T {
        val retrofitBuilder = Retrofit.Builder()
                .baseUrl(url ?: fetchCallUrl())
                .client(OKHttpWrapper.getClientInstance())
                .addConverterFactory(GsonConverterFactory.create())
        val retrofit: Retrofit = retrofitBuilder.build()

        return retrofit.create(clazz)
    }
}
