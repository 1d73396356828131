/*
 * Hosts the login screen with LoginFragment as its root fragment, and hands every configuration
 * change it receives to LoginBiz.toLogin.
 */
package com.velmebex.backyard.login

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import com.velmebex.core.activity.BaseActivity
import com.velmebex.express.login.LoginBiz

class LoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A plain assignment replaces any other system UI flags with only the light-status-bar
        // flag, which gives dark status bar icons.
        window.decorView.systemUiVisibility =  View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LoginBiz.toLogin()
    }

    override fun setRootFragment(): LoginFragment {
        return LoginFragment()
    }
}
