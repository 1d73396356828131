package com.velmebex.core.app

/**
 * fetch the call base server url with or without native server for the urlType
 */
fun fetchCallUrl(nativeServer: Boolean = true, urlType: String = "common") =
    ApplicationHolder.appConfig().getAppHostUrl(nativeServer, urlType)
