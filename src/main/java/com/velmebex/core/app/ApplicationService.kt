package com.velmebex.core.app

import android.app.Activity

/**
 * What the core asks of the Application (see ApplicationHolder).
 */
interface ApplicationService {
    fun getAppConfig(): AppConfigInterface

    fun getTopActivity(): Activity?
}
