/*
 * Base for request payloads, stamped with client id, client sd, app version and "android".
 */
package com.velmebex.core.net

import com.velmebex.core.persistence.ClientInfo
import version.AppVersion

open class RequestData {

    ///constant
    val os: String = "android"
    var version: String = ""
    var clientid: String = ""
    var clientsd: String = ""

    /**
     * These values are read once at construction, so later ClientInfo changes don't reach existing
     * instances.
     */
    init {
        clientid = ClientInfo.getInstance().clientId
        clientsd = ClientInfo.getInstance().clientSd
        version = AppVersion.getVersion()
    }

    fun convertToMap(): Map<String, String> {
        return mapOf(
                "clientid" to clientid,
                "clientsd" to clientsd,
                "os" to os,
                "version" to version

        )
    }
}
