package com.velmebex.express.web.config

import app.webview.WebCookieInjector
import com.velmebex.express.web.setting.DefaultWebSettingInjector
import com.velmebex.express.web.setting.WebSettingInjector
import webview.WebInterceptor

/**
 * What an app gives the web pages: settings, cookies and its own url handling. The class is named
 * by the manifest meta-data com.velmebex.webSettings.CONFIG.
 */
interface IWebConfig {
    fun webSettingInjector(): WebSettingInjector = DefaultWebSettingInjector

    fun cookieInjector(): WebCookieInjector?

    fun schemaIntercepter(): WebInterceptor?
}
