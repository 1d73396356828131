package com.velmebex.core.app

/**
 * Keys of the values kept by ConfigRegistry.
 */
enum class ConfigType {
    API_HOST,
    LOADER_DELAYED,
    INTERCEPTOR,
    NETWORKINTERCEPTOR
}
