/*
 * Gives every page the same web view settings, with only zoom taken from the page's metadata. It
 * starts no scanner.
 */
package com.velmebex.express.web.setting

import android.app.Activity
import android.webkit.WebSettings
import com.velmebex.express.web.ScrollWebView
import com.velmebex.express.web.WebViewFragment
import webview.WebMetaData

object DefaultWebSettingInjector : WebSettingInjector {
    override fun injectSetting(webView: ScrollWebView, webMetaData: WebMetaData) {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            setGeolocationEnabled(true)
            allowFileAccess = true
            useWideViewPort = true
            // With wide viewport and overview mode together, the page is laid out at its own
            // viewport width and then zoomed out to fit the screen.
            loadWithOverviewMode = true
            cacheMode = WebSettings.LOAD_DEFAULT
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            // Zoom follows the page's zoomable flag, while the on-screen zoom buttons stay hidden,
            // so pinching is the only way to zoom.
            setSupportZoom(webMetaData.zoomable)
            builtInZoomControls = webMetaData.zoomable
            displayZoomControls = false
        }
    }

    /** This library holds no scanner; an app that has one gives its own injector. */
    override fun startCameraScan(fragment: WebViewFragment, activity: Activity) {
    }
}
