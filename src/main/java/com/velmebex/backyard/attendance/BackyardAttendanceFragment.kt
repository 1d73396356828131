/*
 * Adds a scan button to the attendance title bar that launches the scan screen only after three
 * gates pass in order: location service on, location permission held, then camera and storage
 * permission held. Each gate's failure shows an alert leading to a settings screen. The permission
 * checks and request routing live in the dispatcher extensions: the onRequestPermissionsResult
 * override forwards results there, and they call back into the annotated methods here. Separately,
 * showPdpa stores the attendance record and opens the consent dialog when it is not yet agreed.
 */
package com.velmebex.backyard.attendance

import android.Manifest
import android.Manifest.permission
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import com.velmebex.backyard.pdpa.PdpaDialog
import com.velmebex.backyard.ph.R
import com.velmebex.backyard.scan.ScanActivity
import com.velmebex.backyard.scan.ScanFragment
import com.velmebex.express.attendance.data.WorkAttendance
import com.velmebex.express.utils.LocationUtils
import com.velmebex.widget.titlebar.TitleBar
import ext.clickWithTrigger
import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivity
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions
import permission.toSelfSetting

@RuntimePermissions
class BackyardAttendanceFragment : AttendanceFragment() {
    /**
     * Last record passed to showPdpa; it is assigned even when no dialog is shown.
     */
    var mAttendance: WorkAttendance? = null
    /**
     * Starts true; while false, showPdpa skips the consent dialog entirely.
     */
    var mIsNeedToShowPdpa: Boolean = true
    /**
     * Shared by every denial handler. It has only a confirm button, which dismisses the alert and
     * opens this app's settings page so the user can grant the permission by hand.
     */
    private fun openRequireDialog(messageId: Int) {
        val message = getString(messageId)
        val title = resources.getString(R.string.warning)
        requireActivity().alert(message, title) {
            positiveButton(getString(R.string.confirm)) {
                it.dismiss()
                toSelfSetting(_mActivity)
            }
        }.show()
    }

    /**
     * Runs only once both location permissions are held, and immediately chains into the camera
     * and storage check, so scanning needs both permission groups.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    fun needLocation() {
        toScanWithPermissionCheck()
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    fun needLocationPermissionDenied() {
        openRequireDialog(R.string.scan_need_location)
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    fun needLocationPermissionNeverAsk() {
        openRequireDialog(R.string.scan_need_location)
    }

    /**
     * Calls super first, then the two-argument dispatcher extension, which picks the handler by
     * request code; the differing parameter list keeps the call from recursing into this override.
     */
    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onViewPrepared(view: View?, savedInstanceState: Bundle?) {
        super.onViewPrepared(view, savedInstanceState)
        // The same title bar is looked up three times; all three calls act on one image view.
        requireView().findViewById<TitleBar>(com.velmebex.backyard.R.id.titleBar).imageRight.visibility = View.VISIBLE
        requireView().findViewById<TitleBar>(com.velmebex.backyard.R.id.titleBar).imageRight.setImageResource(R.drawable.ic_attendance_scan)
        requireView().findViewById<TitleBar>(com.velmebex.backyard.R.id.titleBar).imageRight.clickWithTrigger {
            // With location service off, no permission request is made; the alert offers the
            // system location settings, and cancel does nothing.
            if (LocationUtils.isLocServiceEnable(_mActivity)) {
                needLocationWithPermissionCheck()
            } else {
                val message = this.resources.getString(R.string.scan_need_location)
                val title = resources.getString(R.string.warning)
                requireActivity().alert(message, title) {
                    positiveButton(R.string.confirm) { startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }
                    negativeButton(R.string.cancel) {}
                }.show()
            }
        }
    }

    /**
     * The dialog appears only when both the flag is set and the record reports no consent.
     */
    override fun showPdpa(attendance: WorkAttendance) {
        mAttendance = attendance
        if (mIsNeedToShowPdpa) {
            if (!attendance.is_agree_pdpa()) {
                toShowPdpa()
            }
        }
    }

    @NeedsPermission(permission.CAMERA, permission.WRITE_EXTERNAL_STORAGE)
    fun toScan(){
        // The scan activity receives the scan fragment's canonical class name under the
        // "fragment_class_name" extra.
        requireActivity().startActivity<ScanActivity>("fragment_class_name" to ScanFragment::class.java.canonicalName)
    }

    @OnPermissionDenied(permission.CAMERA, permission.WRITE_EXTERNAL_STORAGE)
    fun toScanDenied(){
        openRequireDialog(R.string.startStoragePermissionHint)
    }

    @OnNeverAskAgain(permission.CAMERA, permission.WRITE_EXTERNAL_STORAGE)
    fun toScanNeverAsk(){
        openRequireDialog(R.string.startStoragePermissionHint)
    }

    fun toShowPdpa() {
        val dialog = PdpaDialog(_mActivity, this@BackyardAttendanceFragment)
        dialog.show()
    }


}
