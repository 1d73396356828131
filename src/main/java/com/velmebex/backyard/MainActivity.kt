package com.velmebex.backyard

import android.net.Uri
import android.os.Bundle
import com.velmebex.backyard.scheme.SchemeServiceImpl
import com.velmebex.core.fragment.ExpressFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * The main screen after login. Extras: push_message (a scheme link to open, from a push), check_tab
 * (the tab to show) and url (the page of the web tab).
 */
@AndroidEntryPoint
class MainActivity : MainActivityBase() {

    override fun setRootFragment(): ExpressFragment {
        return MainFragment().apply { arguments = intent.extras }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pushMessage = intent.getStringExtra("push_message")
        if (savedInstanceState == null && !pushMessage.isNullOrEmpty()) {
            SchemeServiceImpl(this).process(Uri.parse(pushMessage))
        }
    }
}
