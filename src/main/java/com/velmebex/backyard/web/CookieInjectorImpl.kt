/*
 * Sets a session cookie, a language cookie and a fixed +08:00 zone cookie on four hosts: one
 * regional host, two fixed hostnames and one IP address. It then flushes the cookie store so that
 * pages loaded in the given WebView send these cookies. The WebView is used only for its context.
 */
package com.velmebex.backyard.web

import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebView
import com.velmebex.core.language.LocaleHelper
import com.velmebex.express.user.UserDataServiceFileImpl
import app.webview.WebCookieInjector

object CookieInjectorImpl : WebCookieInjector {
    override fun injectCookies(webView: WebView) {
        // When userInfo is null, sessionId is null, and the string template writes the text "null"
        // as the value, so the cookie is still set.
        val userInfo = UserDataServiceFileImpl.getInstance().userInfo
        val sessionId = userInfo?.sessionid
        val local = LocaleHelper.getLocal()
        // The language comes from LocaleHelper.getLocal(); for a Locale with language "en", the
        // cookie reads Accept-Language=en.
        val language = local.language
        // Each flag compares two literals, so only isPhilippines is true and domain always ends up as
        // the ph host.
        val isLaos = "ph" == "la"
        val isPhilippines = "ph" == "ph"
        val isMalaysia = "ph" == "my"
        val isVietnam = "ph" == "vn"

        //正式域名
        var domain = "courier.example"
        if (isLaos) {
            domain = "courier-la.example"
        } else if (isPhilippines) {
            domain = "courier-ph.example"
        } else if (isMalaysia) {
            domain = "courier-my.example"
        } else if (isVietnam) {
            domain = "courier-vn.example"
        }

        var url = "imwork.net"
        var testHost = "courier-test.example"
        var ipHost = "192.168.0.222"

        val cookieManager = CookieManager.getInstance()
            // The safe call means that if the manager is null, no cookie is set and nothing is
            // synced.
            cookieManager?.apply {
            // Hostname cookies get a leading dot in domain so they also match subdomains; the IP
            // host gets no dot because an IP address has no subdomains.
            setCookie(domain, "FLE-SESSION-ID=$sessionId; domain=.$domain")
            setCookie(url, "FLE-SESSION-ID=$sessionId; domain=.$url")
            setCookie(testHost, "FLE-SESSION-ID=$sessionId; domain=.$testHost")
            setCookie(ipHost, "FLE-SESSION-ID=$sessionId; domain=$ipHost")

            setCookie(domain, "Accept-Language =$language; domain=.$domain")
            setCookie(url, "Accept-Language=$language; domain=.$url")
            setCookie(testHost, "Accept-Language=$language; domain=.$testHost")
            setCookie(ipHost, "Accept-Language=$language; domain=$ipHost")

            setCookie(domain, "CURRENT_ZONE=+08:00; domain=.$domain")
            setCookie(url, "CURRENT_ZONE=+08:00; domain=.$url")
            setCookie(testHost, "CURRENT_ZONE=+08:00; domain=.$testHost")
            setCookie(ipHost, "CURRENT_ZONE=+08:00; domain=$ipHost")

            // createInstance must come before getInstance, which throws IllegalStateException if
            // no instance was created.
            CookieSyncManager.createInstance(webView.context)
            CookieSyncManager.getInstance().sync()
        }
    }
}
