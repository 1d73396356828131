/*
 * Fallback AppConfigInterface whose lifecycle hooks do nothing and whose host URL is one fixed
 * address for every nativeServer and urlType value.
 */
package com.velmebex.core.app

import android.app.Activity
import android.app.Application

open class DefaultAppConfigImpl : AppConfigInterface {
    override fun config(app: Application) {
    }

    override fun unConfig(app: Application) {
    }

    override fun onAppToFront(activity: Activity?) {
    }

    override fun getAppHostUrl(nativeServer: Boolean, urlType: String): String =
        "https://www.parcel-service.example"
}
