/*
 * Hosts any ExpressFragment named in the launching intent, with arguments from PARAMS_KEY. It also
 * sets a light status bar and lets the top ExpressFragment handle touch events first.
 */
package com.velmebex.core.activity

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import com.velmebex.core.fragment.ExpressFragment

/**
 * 通过该页面实现其他页面 Fragment 的打开
 * 利用反射 根据Fragment类的全路径名获取到对象 打开
 * 接受2个数据1 fragmentClassName为目标Fragment类的全路径名
 * 2 参数
 * */
open class ShellActivity : BaseActivity() {
    override fun setRootFragment(): ExpressFragment {
        val fgClsName = intent.getStringExtra(FRAGMENT_KEY)
        // A missing or empty name throws, so every launch must set FRAGMENT_KEY.
        if (TextUtils.isEmpty(fgClsName)) {
            throw RuntimeException("fragment class must not nul")
        }
        // The class needs a public no-argument constructor and must extend ExpressFragment;
        // otherwise newInstance or the cast throws.
        val fragment = Class.forName(fgClsName!!).newInstance() as ExpressFragment
        val bundle = intent.getBundleExtra(PARAMS_KEY)
        if (bundle != null) {
            fragment.arguments = bundle
        }
        return fragment
    }

    open override fun onCreate(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // API23 设置浅色状态栏
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        super.onCreate(savedInstanceState)
    }


    override fun dispatchTouchEvent(motionEvent: MotionEvent?): Boolean {
        val topFragment = topFragment
        // The event stops here only when the top fragment is an ExpressFragment whose
        // dispatchTouchEvent returns true; otherwise normal dispatch runs.
        if (topFragment != null
            && topFragment is ExpressFragment
            && topFragment.dispatchTouchEvent(motionEvent)
        ) {
            return true
        }
        return super.dispatchTouchEvent(motionEvent)
    }

    companion object {
        const val FRAGMENT_KEY = "fragment_class_name"
        const val PARAMS_KEY = "params"
    }

}
