package com.velmebex.backyard.scan

import android.os.Bundle
import android.view.View
import app.ui.binding.ScanLoginLayoutBinding
import com.velmebex.backyard.ph.R
import dagger.hilt.android.AndroidEntryPoint

/**
 * The scanner page: the camera preview of the scanner goes in the rim frame.
 */
@AndroidEntryPoint
class ScanFragment : ScanFragmentHiltBase() {

    override fun getLayoutRes() = R.layout.fragment_scan_login_layout

    override fun onViewPrepared(view: View?, savedInstanceState: Bundle?) {
        ScanLoginLayoutBinding.bind(view!!).titleBar.back.setOnClickListener { _mActivity.finish() }
    }
}
