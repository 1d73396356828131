package app.webview

import android.webkit.WebView

/**
 * WebView Cookie 注入接口。
 */
interface WebCookieInjector {
  /** 将 cookie 注入到 [webView] 中 */
  fun injectCookies(webView: WebView)
}
