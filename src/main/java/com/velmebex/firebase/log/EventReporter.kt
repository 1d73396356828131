package com.velmebex.firebase.log

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends the app's user events (clock in/out, the attendance pages, the profile menu and message search) to Firebase Analytics.
 */
object EventReporter {
    fun report(context: Context, event: String, params: Bundle?) {
        FirebaseAnalytics.getInstance(context).logEvent(event, params)
    }
}
