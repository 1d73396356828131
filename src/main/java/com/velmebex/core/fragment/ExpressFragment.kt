package com.velmebex.core.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import me.yokeyword.fragmentation.SupportFragment

/**
 * Base of every page: shows the layout named by getLayoutRes and hands the new view to
 * onViewPrepared.
 */
abstract class ExpressFragment : SupportFragment() {

    @LayoutRes
    abstract fun getLayoutRes(): Int

    /**
     * Called once the layout is inflated and attached to this fragment.
     */
    open fun onViewPrepared(view: View?, savedInstanceState: Bundle?) {
    }

    /**
     * ShellActivity offers touches here first; true consumes the event.
     */
    open fun dispatchTouchEvent(motionEvent: MotionEvent?): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewPrepared(view, savedInstanceState)
    }
}
