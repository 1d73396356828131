/*
 * Holds one process-wide SchemeService in the companion object and forwards URIs to it. process
 * does nothing until a service has been set.
 */
package com.velmebex.backyard.scheme

import android.net.Uri

/**
 *#MARK webview及其他url的截/筛选，
 * 对特定url走内置路由，
 * 该类提供实现方
 */
class SchemeDispatcher {



    companion object DispatcherCompanion{
        private var schemeService:SchemeService? = null
        var mSchemeService: SchemeService?
            get()=schemeService
            set(sch){
                schemeService = sch
            }
    }

    fun init(mSheme: SchemeService){
        // init keeps the first service it gets, while the mSchemeService setter always overwrites
        // it.
        if(schemeService == null){
            schemeService = mSheme
        }
    }

    fun process(uri:Uri){
        schemeService?.process(uri)
    }
}
