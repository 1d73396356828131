/*
 * Hosts the vehicle check web page. The page signals completion by calling fle_finishVehicleCheck
 * on the FLEJSBridge object, which returns RESULT_OK with no data to the caller and closes this
 * fragment.
 */
package com.velmebex.backyard.attendance

import android.app.Activity
import android.webkit.JavascriptInterface
import com.velmebex.express.web.ScrollWebView
import com.velmebex.express.web.WebViewFragment

class CarCheckWebFragment : WebViewFragment() {

    override fun initJavaScriptInterface(webView: ScrollWebView) {
        super.initJavaScriptInterface(webView)
        webView.addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun fle_finishVehicleCheck() {
                setFragmentResult(Activity.RESULT_OK, null)
                pop()
            }
        }, "FLEJSBridge")
    }

    /**
     * Returning true consumes the back press, so the bridge call is the only shown exit.
     */
    override fun onBackPressedSupport(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
