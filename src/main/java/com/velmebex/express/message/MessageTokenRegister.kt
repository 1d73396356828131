package com.velmebex.express.message

import android.util.Log

/**
 * Stands in for the push-token registration (type 1 GMS, 2 HMS); no push service runs here, so the
 * token is only kept. An empty token unregisters.
 */
object MessageTokenRegister {
    var token: String = ""
        private set

    fun sendRegistrationToServer(token: String, type: Int) {
        this.token = token
        Log.i("MessageTokenRegister", "push token ${if (token.isEmpty()) "cleared" else "set"} (type $type)")
    }
}
