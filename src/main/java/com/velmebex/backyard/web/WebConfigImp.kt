/*
 * Gives a web container its configuration: the shared cookie injector and scheme interceptor
 * objects, plus web settings that keep every default except camera scanning.
 */
package com.velmebex.backyard.web

import android.app.Activity
import com.velmebex.backyard.scan.ScanActivity
import com.velmebex.backyard.scan.ScanFragment
import com.velmebex.backyard.scheme.SchemeUrlInterceptor
import com.velmebex.express.web.WebViewFragment
import com.velmebex.express.web.config.IWebConfig
import com.velmebex.express.web.setting.DefaultWebSettingInjector
import com.velmebex.express.web.setting.WebSettingInjector
import org.jetbrains.anko.support.v4.startActivityForResult

class WebConfigImp : IWebConfig {
    override fun cookieInjector(): CookieInjectorImpl {
        return CookieInjectorImpl
    }

    override fun schemaIntercepter(): SchemeUrlInterceptor {
        return SchemeUrlInterceptor
    }

    /** The default settings; a page's scan link opens the app's scanner, which returns its text. */
    override fun webSettingInjector(): WebSettingInjector = object : WebSettingInjector by DefaultWebSettingInjector {
        // Starts ScanActivity with REQ_CODE_SCAN so the result returns to this fragment. The extra
        // key is the same string as ShellActivity.FRAGMENT_KEY and names ScanFragment as the
        // fragment to host.
        override fun startCameraScan(fragment: WebViewFragment, activity: Activity) {
            fragment.startActivityForResult<ScanActivity>(WebViewFragment.REQ_CODE_SCAN,
                "fragment_class_name" to ScanFragment::class.java.canonicalName)
        }
    }

}
