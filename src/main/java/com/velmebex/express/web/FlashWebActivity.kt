/*
 * Builds its root WebViewFragment from the launching intent's extras, one extra per fragment
 * setting, under the keys in WebParams. A missing url or title becomes an empty string.
 */
package com.velmebex.express.web

import com.velmebex.core.activity.BaseActivity
import com.velmebex.core.fragment.ExpressFragment

/**
 * Shows a web page (WebViewFragment) as the extras name it.
 */
class FlashWebActivity : BaseActivity() {

    override fun setRootFragment(): ExpressFragment = WebViewFragment().apply {
        url = intent.getStringExtra(WEB_PARAM_URL) ?: ""
        titleText = intent.getStringExtra(WEB_PARAM_TITLETEXT) ?: ""
        // Each boolean extra uses the fragment's current value as its fallback, so an absent extra
        // keeps the fragment's own default.
        titleVisible = intent.getBooleanExtra(WEB_PARAM_TITLEVISIBLE, titleVisible)
        withTitleBack = intent.getBooleanExtra(WEB_PARAM_WITHTITLEBACK, withTitleBack)
        overrideInNewPage = intent.getBooleanExtra(WEB_PARAM_OVERRIDEINNEWPAGE, overrideInNewPage)
        zoomable = intent.getBooleanExtra(WEB_PARAM_ZOOMABLE, zoomable)
    }

    companion object WebParams {
        const val WEB_PARAM_URL = "web_param_url"
        const val WEB_PARAM_TITLETEXT = "web_param_title_text"
        const val WEB_PARAM_TITLEVISIBLE = "web_param_title_visible"
        const val WEB_PARAM_WITHTITLEBACK = "web_param_with_title_back"
        const val WEB_PARAM_OVERRIDEINNEWPAGE = "web_param_override_in_new_page"
        const val WEB_PARAM_ZOOMABLE = "web_param_zoomable"
    }
}
