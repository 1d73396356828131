/*
 * Hosts the dial screen. On KitKat and later it switches the window from a translucent status bar
 * to one the app draws itself, and on Lollipop and later it colors that bar with color_ffea.
 */
package com.velmebex.backyard.dial

import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import com.velmebex.backyard.ph.R
import dagger.hilt.android.AndroidEntryPoint

/**
 * 拨号 Activity
 *
 */
@AndroidEntryPoint
class DialActivity : Hilt_DialActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // statusBarColor only takes effect with this flag set and FLAG_TRANSLUCENT_STATUS
            // cleared, so both calls come before the color.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //设置状态栏颜色
                window.statusBarColor = resources.getColor(R.color.color_ffea)
            }
        }

    }

}
