package com.velmebex.firebase.log

import android.content.Context
import android.os.Bundle
import android.util.Log

/**
 * Stands in for the analytics event log: events are written to the log, no analytics service runs here.
 */
object FirebaseLog {
    fun report(context: Context, event: String, params: Bundle?) {
        Log.i("FirebaseLog", "$event ${params ?: ""} (${context.packageName})")
    }
}
