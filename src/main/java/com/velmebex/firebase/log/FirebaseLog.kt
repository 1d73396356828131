package com.velmebex.firebase.log

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs the app's screen events (menu entries, message search) to Firebase Analytics.
 */
object FirebaseLog {
    fun report(context: Context, event: String, params: Bundle?) {
        FirebaseAnalytics.getInstance(context).logEvent(event, params)
    }
}
