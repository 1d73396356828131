/*
 * Shows a full-screen launch screen whose root fragment is WelcomeFragment.
 */
package com.velmebex.backyard.welcome

import android.os.Bundle
import android.view.WindowManager
import com.velmebex.core.activity.BaseActivity
import com.velmebex.core.fragment.ExpressFragment

/**
 * 启动页
 */
class WelcomeActivity : BaseActivity() {

    override fun setRootFragment(): ExpressFragment {
        return WelcomeFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)

        // If this activity is launched again on top of an existing task without extras, it closes
        // itself instead of repeating the launch flow.
        if (!isTaskRoot && intent.extras == null) {
            finish()
        }
    }

}
