/*
 * Creates a MessageWebViewFragment, running the optional setup block on it.
 */
package com.velmebex.message.ui.web

fun flashMessageWebFragment(f: (MessageWebViewFragment.() -> Unit)? = null) =
    MessageWebViewFragment().apply {
        f?.invoke(this)
    }
