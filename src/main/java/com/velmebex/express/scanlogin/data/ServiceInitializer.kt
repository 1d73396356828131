/*
 * A single shared instance builds Retrofit services on demand.
 */
package com.velmebex.express.scanlogin.data

import com.velmebex.core.app.fetchCallUrl
import com.velmebex.core.net.OKHttpWrapper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the QR-login services against the fetchCallUrl() base, sharing the app's OkHttp client.
 */
class ServiceInitializer private constructor() {

    /**
     * A new Retrofit is built on each call, so the base URL is read at that moment; Retrofit
     * rejects a base URL whose path lacks a trailing slash.
     */
    fun <T> getService(clazz: Class<T>): T =
        Retrofit.Builder()
            .client(OKHttpWrapper.getClientInstance())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(fetchCallUrl())
            .build()
            .create(clazz)

    companion object {
        private val INSTANCE by lazy { ServiceInitializer() }

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
