/*
 * Abstract base for fragments that need phone-state access before requestDeviceInfo runs.
 * Subclasses supply that method and start it through requestDeviceInfoWithPermissionCheck, and the
 * annotations pair it with the refusal handlers below.
 */
package com.velmebex.backyard.login

import android.Manifest
import android.annotation.SuppressLint
import android.widget.Toast
import com.velmebex.backyard.ph.R
import com.velmebex.core.fragment.BaseFragment
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
abstract class RequestDeviceInfoFragment : BaseFragment() {

    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    abstract fun requestDeviceInfo()

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to the request-code dispatcher for this fragment, which calls requestDeviceInfo
        // or a refusal handler after the system dialog; without this call a granted request has no
        // effect.
        onRequestPermissionsResult(requestCode, grantResults) //do not remove
    }

    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    fun onLocationPermissionDenied() {
    }

    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    fun onLocationPermissionNeverAsk() {
        Toast.makeText(requireActivity(), getString(R.string.get_device_info), Toast.LENGTH_SHORT).show()
    }
}
