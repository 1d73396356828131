/*
 * Shows the welcome layout for one second, then opens LoginActivity, passes along any open_path
 * extra, and closes the host activity.
 */
package com.velmebex.backyard.welcome

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.velmebex.backyard.login.LoginActivity
import com.velmebex.backyard.ph.R
import com.velmebex.core.fragment.ExpressFragment
import kotlinx.coroutines.delay

class WelcomeFragment : ExpressFragment() {

    override fun getLayoutRes(): Int {
        return R.layout.fragment_welcome
    }

    override fun onViewPrepared(view: View?, savedInstanceState: Bundle?) {
        //停留一秒后跳转到登录页
        lifecycleScope.launchWhenCreated {
            delay(1000)
            val intent = Intent(_mActivity, LoginActivity::class.java)
            val extras = _mActivity.intent.extras
            // If there are no extras or no open_path, push_message is put with a null string.
            intent.putExtra("push_message", extras?.getString("open_path"))
            startActivity(intent)
            _mActivity.finish()
        }
    }
    

}
