/*
 * Builds a ScanLoginApi proxy on the client from OKHttpWrapper.getClientInstance(), with Gson
 * conversion and the base URL read from fetchCallUrl when invoke runs.
 */
package com.velmebex.express.scanlogin.data

import com.velmebex.core.app.fetchCallUrl
import com.velmebex.core.net.NetWorkService
import com.velmebex.core.net.OKHttpWrapper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Implementing () -> ScanLoginApi lets the object be passed straight to lazy(). Each invoke builds
 * a new Retrofit instance.
 */
internal object ScanLoginApiProvider :() -> ScanLoginApi {
    override fun invoke(): ScanLoginApi {
        return NetWorkService.let {
            Retrofit.Builder().client(OKHttpWrapper.getClientInstance())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl( fetchCallUrl() )
                .build().create(ScanLoginApi::class.java)
        }
    }
}
