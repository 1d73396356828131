package com.velmebex.backyard.scan

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.livedata.EventObserver
import app.ui.binding.ScanResultLayoutBinding
import com.velmebex.backyard.ph.R
import com.velmebex.core.netx.SingleResult
import dagger.hilt.android.AndroidEntryPoint

/**
 * The QR login result: its arguments are the scanned scheme's query (bizparam) holding the ticket
 * "qrcode". The ticket is checked first; then the user confirms or cancels the login.
 */
@AndroidEntryPoint
class ScanResultFragment : ScanResultFragmentHiltBase() {

    private val viewModel: QrLoginViewModel by viewModels()

    private lateinit var binding: ScanResultLayoutBinding

    override fun getLayoutRes() = R.layout.fragment_scan_result_layout

    override fun onViewPrepared(view: View?, savedInstanceState: Bundle?) {
        binding = ScanResultLayoutBinding.bind(view!!)
        val qrcode = arguments?.getString(KEY_QRCODE).orEmpty()
        binding.titleBar.back.setOnClickListener { _mActivity.finish() }
        showActions(false)
        binding.scanLoginText.setOnClickListener { viewModel.qrLogin(qrcode) }
        binding.cancelLoginText.setOnClickListener { viewModel.cancelQrLogin(qrcode) }

        viewModel.checkResult.observe(this, EventObserver {
            if (it is SingleResult.Success) {
                showStatus(getString(R.string.scan_login_confirm_hint), R.drawable.ic_login_pending)
                showActions(true)
            } else {
                showFailure(it)
            }
        })
        viewModel.loginResult.observe(this, EventObserver {
            if (it is SingleResult.Success) {
                showStatus(getString(R.string.scan_login_success), R.drawable.ic_login_success)
                showActions(false)
                _mActivity.setResult(Activity.RESULT_OK)
            } else {
                showFailure(it)
            }
        })
        viewModel.cancelResult.observe(this, EventObserver {
            if (it is SingleResult.Success) {
                showStatus(getString(R.string.scan_login_cancelled), R.drawable.ic_login_fail)
                showActions(false)
            } else {
                showFailure(it)
            }
        })
        viewModel.checkQrLogin(qrcode)
    }

    private fun showFailure(result: SingleResult<*>) {
        val message = (result as? SingleResult.Fail<*>)?.message ?: getString(R.string.net_link_fail)
        showStatus(message, R.drawable.ic_login_fail)
        showActions(false)
    }

    private fun showStatus(text: String, icon: Int) {
        binding.loginStatusText.text = text
        binding.loginStatusIcon.setImageResource(icon)
    }

    private fun showActions(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        binding.scanLoginText.visibility = visibility
        binding.cancelLoginText.visibility = visibility
    }

    companion object {
        const val KEY_QRCODE = "qrcode"
    }
}
