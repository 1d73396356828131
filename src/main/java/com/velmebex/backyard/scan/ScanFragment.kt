package com.velmebex.backyard.scan

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.ui.binding.ScanLoginLayoutBinding
import com.huawei.hms.hmsscankit.RemoteView
import com.velmebex.backyard.ph.R
import com.velmebex.backyard.scheme.SchemeServiceImpl
import com.velmebex.express.web.WebViewFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * The scanner page: the camera preview of the scanner goes in the rim frame. The text read goes
 * to the app's router, or back to the page that opened the scanner for a result.
 */
@AndroidEntryPoint
class ScanFragment : ScanFragmentHiltBase() {

    private var remoteView: RemoteView? = null

    override fun getLayoutRes() = R.layout.fragment_scan_login_layout

    override fun onViewPrepared(view: View?, savedInstanceState: Bundle?) {
        val binding = ScanLoginLayoutBinding.bind(view!!)
        binding.titleBar.back.setOnClickListener { _mActivity.finish() }
        remoteView = RemoteView.Builder().setContext(_mActivity).build().also {
            it.setOnResultCallback { result -> onScanned(result[0].originalValue) }
            binding.rim.addView(it)
        }
    }

    override fun onResume() {
        super.onResume()
        remoteView?.onResume()
    }

    override fun onPause() {
        remoteView?.onPause()
        super.onPause()
    }

    private fun onScanned(text: String) {
        if (_mActivity.callingActivity != null) {
            _mActivity.setResult(WebViewFragment.RES_CODE_SCAN, Intent().putExtra(WebViewFragment.KEY_SCAN_RESULT, text))
        } else {
            SchemeServiceImpl(_mActivity).process(Uri.parse(text))
        }
        _mActivity.finish()
    }
}
