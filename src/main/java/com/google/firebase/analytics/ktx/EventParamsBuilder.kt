/*
 * Collects event parameters into one Bundle. Each param overload writes one key, and a repeated
 * key replaces the earlier value. The logEvent extension fills a fresh builder and logs its
 * bundle.
 */
package com.google.firebase.analytics.ktx

import android.os.Bundle

class EventParamsBuilder {
  val bundle: Bundle = Bundle()

  fun param(key: String, value: Double) {
    return bundle.putDouble(key, value)
  }

  fun param(key: String, value: Long) {
    return bundle.putLong(key, value)
  }

  fun param(key: String, value: String) {
    return bundle.putString(key, value)
  }

  fun param(key: String, value: Bundle) {
    return bundle.putBundle(key, value)
  }

  fun param(key: String, value: Array<Bundle>) {
    return bundle.putParcelableArray(key, value)
  }
}
