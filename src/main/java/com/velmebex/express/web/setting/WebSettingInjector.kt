package com.velmebex.express.web.setting

import android.app.Activity
import com.velmebex.express.web.ScrollWebView
import com.velmebex.express.web.WebViewFragment
import webview.WebMetaData

/**
 * Sets up a web view for a page, and starts the scanner a page asks for (velmebex://fe/page?scan).
 */
interface WebSettingInjector {
    fun injectSetting(webView: ScrollWebView, webMetaData: WebMetaData)

    fun startCameraScan(fragment: WebViewFragment, activity: Activity)
}
