package webview

import android.content.Context
import android.net.Uri
import android.webkit.WebView

/**
 * Takes over the urls a web page opens that the app handles itself.
 */
interface WebInterceptor {
    /** Whether [interceptUrl] handles [uri] instead of the web view. */
    fun shouldInterceptUrl(uri: Uri): Boolean

    fun interceptUrl(context: Context, requestUrl: Uri, webView: WebView, webMetaData: WebMetaData)
}
