package com.velmebex.express.changhost

/**
 * What the app tells the debug-host screen: the services whose host may be changed, their
 * default hosts and earlier hosts to offer.
 */
interface HostChangeService {
    fun setDebugHostTitle(): List<String>

    fun setUrl(service: String): String?

    fun setUrlHistory(service: String): List<String>?
}
