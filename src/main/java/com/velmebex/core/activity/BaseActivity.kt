/*
 * Applies the saved locale to each activity's context and fills android.R.id.content with the
 * fragment a subclass returns from setRootFragment. On first creation, onCreate calls
 * initContainer, which either replaces an existing SupportFragment with the new root or loads the
 * root fresh. A subclass that returns null is finished at once.
 */
package com.velmebex.core.activity

import android.content.Context
import android.os.Bundle
import com.velmebex.core.fragment.ExpressFragment
import com.velmebex.core.language.LocaleHelper
import me.yokeyword.fragmentation.SupportActivity
import me.yokeyword.fragmentation.SupportFragment

/**
 * 所有Activity的基类 作为不同业务Fragment的容器
 * */
open class BaseActivity : SupportActivity() {

    protected open fun setRootFragment(): ExpressFragment? {
        return null
    }

    override fun attachBaseContext(newBase: Context) {
        // attachBaseContext runs before onCreate, so resources resolve with the chosen locale from
        // the start.
        super.attachBaseContext(getNewBase(newBase))
    }

    /**
     * 按当前语言设置生成新的 Context
     *
     */
    open fun getNewBase(newBase: Context): Context? {
        return LocaleHelper.setLocal(newBase, LocaleHelper.getLocal())
    }

    open fun loadRootFragment() {
        val fragment = setRootFragment()
        if (fragment == null) {
            finish()
            return
        }
        loadRootFragment(android.R.id.content, fragment)
    }

    open fun initContainer(savedInstanceState: Bundle?) {
        val fragment = supportFragmentManager.findFragmentById(android.R.id.content)
        if (fragment is SupportFragment) {
            // The false argument is passed straight to replaceFragment for the swap into the
            // existing root.
            fragment.replaceFragment(setRootFragment(), false)
        } else {
            if (savedInstanceState == null) {
                loadRootFragment()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation, the fragment manager restores fragments itself, so returning here
        // avoids adding a second root.
        if (savedInstanceState != null) {
            return
        }
        initContainer(savedInstanceState)


    }

    override fun onDestroy() {
        super.onDestroy()
        System.gc()
        System.runFinalization()
    }

}
