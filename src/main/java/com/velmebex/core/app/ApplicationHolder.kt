/*
 * Holds the process Application given to init and casts it to ApplicationService to reach the app
 * config and top activity; every getter needs init first.
 */
package com.velmebex.core.app

import android.app.Application

object ApplicationHolder {
    private lateinit var application: Application
    fun appConfig() = (application as ApplicationService).getAppConfig()
    fun appTopActivity() = (application as ApplicationService).getTopActivity()
    fun application() = application
    fun applicationContext() = application.applicationContext
    fun init(application: Application) {
        this.application = application
    }
}
