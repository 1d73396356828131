package com.velmebex.core.app

import android.app.Application
import okhttp3.Interceptor

/**
 * Process-wide settings given at start-up (host, loader delay, OkHttp interceptors) and read by
 * the network layer through getConfiguration.
 */
object ConfigRegistry {
    private val configs = HashMap<ConfigType, Any>()
    private val interceptors = ArrayList<Interceptor>()

    @JvmStatic
    fun getConfiguration(key: ConfigType): Any? = configs[key]

    fun init(app: Application?): ConfigRegistry = this

    fun withApiHost(host: String): ConfigRegistry {
        configs[ConfigType.API_HOST] = host
        return this
    }

    fun withLoaderDelayed(delayed: Long): ConfigRegistry {
        configs[ConfigType.LOADER_DELAYED] = delayed
        return this
    }

    fun withInterceptor(interceptor: Interceptor): ConfigRegistry {
        interceptors.add(interceptor)
        configs[ConfigType.INTERCEPTOR] = interceptors
        return this
    }

    fun config() {
    }
}
