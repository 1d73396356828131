package com.velmebex.express.changhost

import android.content.Context
import com.velmebex.core.app.ApplicationHolder

/**
 * The debug hosts of a Develop build: a host set on ChangeBaseUrlFragment is kept and replaces
 * the service's default host.
 */
class DebugHostConfig private constructor() {
    companion object {
        val instance = DebugHostConfig()
    }

    var hostChangeService: HostChangeService? = null
        private set

    fun setHostChangeService(service: HostChangeService) {
        hostChangeService = service
    }

    fun getDebugHost(service: String): String =
        preferences().getString(service, null) ?: hostChangeService?.setUrl(service) ?: ""

    /**
     * A blank host brings the service back to its default host.
     */
    fun saveDebugHost(service: String, host: String) {
        preferences().edit().apply {
            if (host.isBlank()) remove(service) else putString(service, host.trim())
        }.apply()
    }

    private fun preferences() = ApplicationHolder.applicationContext()
        .getSharedPreferences("debug_host", Context.MODE_PRIVATE)
}
