package com.velmebex.express.web.config

import app.webview.WebCookieInjector
import webview.WebInterceptor

/**
 * Used when the manifest names no web config: default settings, no cookies, no interceptor.
 */
object DefaultWebConfig : IWebConfig {
    override fun cookieInjector(): WebCookieInjector? = null

    override fun schemaIntercepter(): WebInterceptor? = null
}
