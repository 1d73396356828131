package com.velmebex.firebase.log

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Reports user actions to Firebase Analytics as events.
 */
object FirebaseLog {
    fun report(context: Context, event: String, params: Bundle?) {
        FirebaseAnalytics.getInstance(context).logEvent(event, params)
    }
}
