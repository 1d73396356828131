/*
 * Lets the user type a number on a dial keyboard, asks DialViewModel for the real number behind
 * it, then calls that number. Each edit stores dialNumber and hides the error tip. The dial button
 * sends dialNumber to getRealPhoneNum. The realPhone observer either stores rnumber in
 * targetNumber and runs the permission check, or shows the error tip. A granted permission calls
 * directly and a denied one opens the dialer, and both then show a toast with the typed and real
 * numbers.
 */
package com.velmebex.backyard.dial

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.viewModels
import app.livedata.EventObserver
import com.velmebex.backyard.BackyardIds
import com.velmebex.backyard.dial.viewmodel.DialViewModel
import com.velmebex.backyard.ph.R
import com.velmebex.core.netx.onFail
import com.velmebex.core.netx.onSuccess
import com.velmebex.express.dial.DialPhoneVirData
import com.velmebex.widget.input.DialKeyboardView
import com.velmebex.widget.input.MenueEditText
import com.velmebex.widget.titlebar.TitleBar
import dagger.hilt.android.AndroidEntryPoint
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
@AndroidEntryPoint
open class HomeDialFragment : Hilt_HomeDialFragment() {

    private val viewModel by viewModels<DialViewModel>()

    override fun getLayoutRes(): Int {
        return R.layout.scan_dial_fragment
    }

    /**
     * The keyboard is bound to the number field before listeners are attached. Both views must
     * exist in the layout, since !! throws otherwise.
     */
    override fun onViewPrepared(view: View?, savedInstanceState: Bundle?) {
        val dialKeyboardView = getView()?.findViewById<DialKeyboardView>(BackyardIds.Id.dialKeyboardView)
        val dialNumber = getView()?.findViewById<EditText>(BackyardIds.Id.dialNumber)
        dialKeyboardView!!.setReceiverEditView(dialNumber!!)
        initListener()
        observeViewModel()
    }

    /**
     * Last text of the number field, set only through onDialNumberChange. It is null until the
     * first edit, so dialing before typing sends a null number.
     */
    private var dialNumber: String? = null

    //需要拨打的号
    private var targetNumber: String? = null

    private fun initListener() {
        view?.findViewById<TitleBar>(BackyardIds.Id.titleBar)!!.back.setOnClickListener { onBackClick(it) }
        view?.findViewById<DialKeyboardView>(BackyardIds.Id.dialKeyboardView)!!.getDialBtn().setOnClickListener { onDialClick(it) }

        view?.findViewById<MenueEditText>(BackyardIds.Id.dialNumber)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                view?.findViewById<TextView>(BackyardIds.Id.dial_error_tips)!!.visibility = View.INVISIBLE
                // Reads the field again rather than using s; each edit passes through the open
                // onDialNumberChange.
                onDialNumberChange(view?.findViewById<MenueEditText>(BackyardIds.Id.dialNumber)!!.text.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun onBackClick(v: View) {
        _mActivity.finish()
    }

    private fun onDialClick(v: View) {
        // The button only starts the lookup; the call happens when realPhone delivers a result.
        viewModel.getRealPhoneNum(DialPhoneVirData(number = dialNumber))

    }
    private var progressDialog: ProgressDialog? = null


    private fun observeViewModel() {
        viewModel.realPhone.observe(this, EventObserver {
            progressDialog?.apply {
                dismiss()
            }

            // A blank rnumber counts as a failure and shows the error tip instead of calling.
            it.onSuccess { _, _, data ->
                if (!TextUtils.isEmpty(data.rnumber)) {
                    targetNumber = data.rnumber
                    // targetNumber must be set before the check, because both call paths build
                    // their tel: URI from it.
                    callAndListenPhoneWithPermissionCheck()
                } else {
                    view?.findViewById<TextView>(BackyardIds.Id.dial_error_tips)!!.visibility = View.VISIBLE
                }
            }

            it.onFail { _, _ ->
                view?.findViewById<TextView>(BackyardIds.Id.dial_error_tips)!!.visibility = View.VISIBLE
            }

        })
    }

    /**
     * Fallback when CALL_PHONE is denied: ACTION_DIAL opens the dialer with the number filled in.
     * It needs no permission and leaves the user to press call.
     */
    private fun dialPhone() {
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$targetNumber")
        intent.data = data
        startActivity(intent)
        // flash_dial_hint receives the typed number, then the real number, as its two format
        // arguments.
        val result = String.format(_mActivity.getString(R.string.flash_dial_hint), dialNumber, targetNumber)
        Toast.makeText(requireActivity(), result, Toast.LENGTH_LONG).show()
    }

    /**
     * Entered from the check or the granted result in DialPermissions. ACTION_CALL needs
     * CALL_PHONE granted, or startActivity throws SecurityException.
     */
    @NeedsPermission(value = [Manifest.permission.CALL_PHONE])
    fun callAndListenPhone() {
        val intent = Intent(Intent.ACTION_CALL)
        val data = Uri.parse("tel:$targetNumber")
        intent.data = data
        startActivity(intent)
        val result = String.format(_mActivity.getString(R.string.flash_dial_hint), dialNumber, targetNumber)
        Toast.makeText(requireActivity(), result, Toast.LENGTH_LONG).show()
    }

    @OnPermissionDenied(value = [android.Manifest.permission.CALL_PHONE])
    fun onCallPermissionDenied() {
        dialPhone()
    }

    /**
     * An override that skips super leaves dialNumber unchanged, so the dial button would send a
     * stale number.
     */
    open fun onDialNumberChange(number: String) {
        dialNumber = number
    }

    /**
     * Forwards to the two-argument extension in DialPermissions. The shorter parameter list
     * resolves to that extension, not back to this member, so there is no recursion.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode,grantResults)

    }
}
