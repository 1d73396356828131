/*
 * Runs a subclass's requestLocation only after fine and coarse location permission is granted, and
 * handles refusals with dialogs. The system's answer arrives through the override here, which
 * passes it to the dispatcher's two-argument overload. A plain denial shows the location-required
 * dialog. A permanent refusal first shows a settings dialog, and dismissing that leads to the same
 * location-required dialog.
 */
package com.velmebex.backyard.attendance.loaction

import android.Manifest
import android.annotation.SuppressLint
import com.velmebex.backyard.attendance.R
import com.velmebex.core.fragment.BaseFragment
import org.jetbrains.anko.alert
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
abstract class RequestLocationFragment : BaseFragment() {

    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    abstract fun requestLocation()

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the dispatcher extension, which chooses between requestLocation, the
        // never-ask dialog and the denied dialog.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    open fun onDeviceLocationPermissionDenied() {}

    /**
     * Hook for subclasses, called when the user cancels or declines the location-required dialog;
     * it does nothing by default.
     */
    open fun onAppLocationPermissionDenied() {}


    /**
     * This is the last step of both refusal paths. Declining or cancelling here reaches
     * onAppLocationPermissionDenied, while the positive button opens the app settings page.
     */
    private fun openLocationRequireDialog() {
        // open dialog
        val msg = resources.getString(R.string.location_is_required_tip)
        val title = resources.getString(R.string.warning)
        requireActivity().alert(msg, title) {
            onCancelled { onAppLocationPermissionDenied() }
            negativeButton(resources.getString(R.string.deny_location_permission)) {
                onAppLocationPermissionDenied()
            }
            positiveButton(resources.getString(R.string.open_location_permission)) {
                // open app setting
                LocationService.startAppSettingPage(_mActivity)
            }
        }.show()
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    fun onLocationPermissionNeverAsk() {
        // open dialog
        val msg = resources.getString(R.string.location_is_required)
        val title = resources.getString(R.string.warning)
        requireActivity().alert(msg, title) {
            // Dismissing this dialog does not end the flow, because the user is shown the
            // location-required dialog next.
            onCancelled { openLocationRequireDialog() }
            negativeButton(resources.getString(R.string.cancel)) {
                openLocationRequireDialog()
            }
            positiveButton(resources.getString(R.string.open_location_permission)) {
                // open app setting
                LocationService.startAppSettingPage(_mActivity)
            }
        }.show()
    }


    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    fun onLocationPermissionDenied() {
        openLocationRequireDialog()
    }

}
