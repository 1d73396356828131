/*
 * Builds a new AttendanceService on each invocation, using Retrofit with the client from
 * OKHttpWrapper and a Gson converter.
 */
package com.velmebex.express.attendance

import com.velmebex.core.app.ApplicationHolder
import com.velmebex.core.app.fetchCallUrl
import com.velmebex.core.net.OKHttpWrapper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object AttendanceServiceInitializer : () -> AttendanceService {
    override fun invoke(): AttendanceService {
        // When the app config yields no host URL for these arguments, fetchCallUrl() supplies the
        // base URL instead.
        val baseUrl = ApplicationHolder.appConfig().getAppHostUrl(true, "php")
        return Retrofit.Builder().client(
            OKHttpWrapper.getClientInstance(),
        ).addConverterFactory(
            GsonConverterFactory.create(),
        ).baseUrl(
            baseUrl ?: fetchCallUrl(),
        ).build().create(
            AttendanceService::class.java,
        )
    }
}
