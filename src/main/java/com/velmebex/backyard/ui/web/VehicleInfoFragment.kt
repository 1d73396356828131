/*
 * Loads the vehicle info web page, a hash route appended to the base from fetchCallUrl(false), in
 * the webview_report layout; both the on-screen back control and the system back show a toast
 * instead of leaving.
 */
package com.velmebex.backyard.ui.web

import android.widget.TextView
import android.widget.Toast
import com.velmebex.backyard.attendance.R
import com.velmebex.core.app.fetchCallUrl
import com.velmebex.express.web.ScrollWebView
import com.velmebex.express.web.WebViewFragment

class VehicleInfoFragment : WebViewFragment() {

    init {
        val web = "#/VehicleInfo.pages?id=car"
        url = fetchCallUrl(false) + web
    }

    override fun getLayoutRes(): Int {
        return R.layout.webview_report
    }

    override fun initViews(webView: ScrollWebView) {
        super.initViews(webView)
        requireView().findViewById<TextView>(R.id.iv_back).setOnClickListener {
            Toast.makeText(requireActivity(), getString(R.string.please_change_to_new_car_information), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onBackPressedSupport(): Boolean {
        // Returning true consumes the back press, so the fragment stays open.
        requireView().findViewById<TextView>(R.id.iv_back).callOnClick()
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
