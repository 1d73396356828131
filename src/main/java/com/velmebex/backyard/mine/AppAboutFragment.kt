package com.velmebex.backyard.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.velmebex.backyard.ph.R
import com.velmebex.core.fragment.ExpressFragment
import version.AppVersion
import com.velmebex.widget.titlebar.TitleBar

/**
 * The "about" page: the app's name and version.
 */
class AppAboutFragment : ExpressFragment() {

    override fun getLayoutRes() = R.layout.fragment_app_about

    override fun onViewPrepared(view: View?, savedInstanceState: Bundle?) {
        view!!.findViewById<TitleBar>(R.id._about_title).back.setOnClickListener { _mActivity.finish() }
        view.findViewById<TextView>(R.id._about_version).text = AppVersion.getVersion()
    }
}
