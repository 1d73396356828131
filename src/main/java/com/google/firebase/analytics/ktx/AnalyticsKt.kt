package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app

/**
 * Returns the [FirebaseAnalytics] instance of the default Firebase app, created on first use.
 *
 * @see FirebaseAnalytics.getInstance
 */
val Firebase.analytics: FirebaseAnalytics
  get() {
    // Double-checked locking: the second null check stops two threads from both creating an
    // instance. @Volatile makes the stored instance visible to other threads.
    if (ANALYTICS == null) {
      synchronized(LOCK) {
        if (ANALYTICS == null) {
          ANALYTICS = FirebaseAnalytics.getInstance(Firebase.app.applicationContext)
        }
      }
    }
    return ANALYTICS!!
  }

fun FirebaseAnalytics.logEvent(name: String, block: EventParamsBuilder.() -> Unit) {
  val builder = EventParamsBuilder()
  // All params are collected into one bundle before the single logEvent call.
  builder.block()
  return logEvent(name, builder.bundle)
}

@Volatile
var ANALYTICS: FirebaseAnalytics? = null

val LOCK = Any()

/** The fire-analytics-ktx library name  */
const val LIBRARY_NAME = "fire-analytics-ktx"
