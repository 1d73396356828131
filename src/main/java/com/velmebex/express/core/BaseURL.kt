/*
 * Resolves server base URLs from a ServerMode and a url type, and acts as the HostChangeService
 * that DebugHostConfig uses for runtime host switching. Native hosts are fixed constants per mode,
 * while the Develop web host is fetched from DebugHostConfig on every call. Unlisted modes fall
 * back to the online or release hosts. termUseAgreementUrl builds the privacy page address from
 * the current locale.
 */
package com.velmebex.express.core

import com.velmebex.core.app.ServerMode
import com.velmebex.core.language.LocaleHelper
import com.velmebex.express.changhost.DebugHostConfig
import com.velmebex.express.changhost.HostChangeService

object BaseURL : HostChangeService {

    private const val debugApiHost = "https://debug-gateway.example"

    private const val api_training_host = "https://training-gateway.example/api/backyard/v1/" //training
    private const val api_release_host = "https://release-gateway.example/api/backyard/v1/"

    private const val php_training_host = "https://training-service.example/api/_/"
    /**
     * Built from debugApiHost, so the Develop php and api hosts both follow that one constant.
     */
    private const val php_debug_host = "${debugApiHost}/api/_/"
    private const val php_online_host = "https://release-gateway.example/api/_/"

    private const val web_training_host = "https://training-web.example/"
    private const val web_debug_host = "https://debug-web.example/"
    private const val web_online_host = "https://release-web.example/"

    /**
     * "php" selects the php hosts; any other urlType, including an empty one, selects the
     * api/backyard/v1 hosts. Example: (DEVELOP, "java") yields debugApiHost followed by
     * /api/backyard/v1/.
     */
    fun nativeHostUrl(serverMode: ServerMode, urlType: String): String =
            when (urlType) {
                "php" -> when (serverMode) {
                    ServerMode.ONLINE -> php_online_host
                    ServerMode.TRAINING -> php_training_host
                    ServerMode.DEVELOP -> php_debug_host
                    else -> php_online_host
                }
                else -> when (serverMode) {
                    ServerMode.ONLINE -> api_release_host
                    ServerMode.TRAINING -> api_training_host
                    ServerMode.DEVELOP -> "${debugApiHost}/api/backyard/v1/"
                    else -> api_release_host
                }
            }

    fun webHostUrl(serverMode: ServerMode, urlType: String): String =
            when (urlType) {
                "vehicle_check" -> when (serverMode) {
                    ServerMode.ONLINE -> web_online_host
                    ServerMode.TRAINING -> web_training_host
                    ServerMode.DEVELOP -> "http://192.168.0.222:90/"
                    else -> php_online_host
                }
                else -> when (serverMode) {
                    ServerMode.ONLINE -> web_online_host
                    ServerMode.TRAINING -> web_training_host
                    // Resolved on each call, so a host changed at runtime through DebugHostConfig is
                    // used immediately.
                    ServerMode.DEVELOP -> DebugHostConfig.instance.getDebugHost("web")
                    else -> web_online_host
                }
            }

    /**
     * Titles of the switchable services; setUrl below maps each of them to its default debug host.
     */
    override fun setDebugHostTitle(): List<String> {
        return listOf("java", "php", "web")
    }

    /**
     * Returns the default debug host for a title from setDebugHostTitle, or null for any other
     * name; the "java" entry is debugApiHost without a path.
     */
    override fun setUrl(service: String): String? {
        return when (service) {
            "java" -> debugApiHost
            "php" ->  php_debug_host
            "web" ->  web_debug_host
            else -> null
        }
    }

    /**
     * No stored host history is offered for any service.
     */
    override fun setUrlHistory(service: String): List<String>? = null

    fun termUseAgreementUrl(): String {
        // Only the language code of the current locale is used, lowercased with English rules;
        // "vi" maps to the suffix vn and any unlisted language falls back to en.
        val fileName = when(LocaleHelper.getLocal().language.lowercase(java.util.Locale.ENGLISH)){
            "th" -> "th"
            "zh" -> "zh"
            "en" -> "en"

            "vi" -> "vn"
            else -> "en"
        }
        // The subject is the literal "ph", so orgUrl is always "ph".
        val orgUrl = when("ph"){
            "th" -> "com"
            else -> "ph"
        }

        // Example: a Vietnamese locale gives the page ph-vn.html on the ph gateway host.
        return "https://release-gateway-${orgUrl}.example/api/_/privacy/ph-${fileName}.html"
    }
}
