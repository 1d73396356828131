/*
 * Loads the day's attendance status, fills the clock-in and clock-out buttons, and takes a tap
 * through a server check to the location screen. Each resume disables both buttons and asks the
 * activity-scoped view model for status. The status observer hands the data to setAttendanceData,
 * which sets the buttons' state and listeners. A tap marks the button's tag, shows loading and
 * calls remittance. The remittance observer then shows a server dialog, checks messages through
 * getMessageLast, or calls toAttendance, which opens LocationActivity; its branches clear the
 * tapped button's tag so it can be tapped again.
 */
package com.velmebex.backyard.attendance

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.velmebex.backyard.attendance.loaction.LocationActivity
import com.velmebex.backyard.attendance.loaction.LocationFragment
import com.velmebex.backyard.attendance.loaction.LocationHwFragment
import com.velmebex.backyard.attendance.loaction.NowLocation
import com.velmebex.backyard.attendance.loaction.requestLocationWithPermissionCheck
import com.velmebex.backyard.ui.LoadingDialog
import com.velmebex.core.app.ApplicationHolder
import com.velmebex.core.netx.onError
import com.velmebex.core.netx.onFail
import com.velmebex.core.netx.onSuccess
import com.velmebex.core.util.storage.AppStorage
import com.velmebex.express.attendance.data.RemittanceHelperData
import com.velmebex.express.attendance.data.WorkAttendance
import com.velmebex.express.extend.requireGmsHms
import com.velmebex.express.msg.data.RemittanceBody
import com.velmebex.express.web.FlashWebActivity
import com.velmebex.firebase.log.EventReporter
import com.velmebex.impl.AttendanceServiceImplHelper
import com.velmebex.livedetect.net.DetectClient
import com.velmebex.livedetect.view.DetectAction
import app.livedata.EventObserver
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.fragment_attendance.*
import org.jetbrains.anko.support.v4.alert
import org.jetbrains.anko.support.v4.startActivity

/**
 * Open so a subclass can override setAttendanceData and the empty showPdpa hook.
 */
@AndroidEntryPoint
open class AttendanceFragment : Hilt_AttendanceFragment() {

    /**
     * Scoped to the activity, so its results are shared with other fragments of the same activity.
     */
    private val mViewModel: AttendanceViewModel by activityViewModels()

    /**
     * Starts as the retry dialog built in onViewPrepared and is replaced by a login prompt on
     * certain fail codes; while either is showing, onResume skips the refresh.
     */
    private var mDialog: AlertDialog? = null
    /**
     * Created once and reused, and it cannot be cancelled, so the user waits for each status or
     * remittance result.
     */
    private var mLoadingDialog: LoadingDialog? = null

    override fun onResume() {
        super.onResume()
        // Buttons stay disabled and their in-progress tags cleared until a fresh status arrives,
        // including on return from LocationActivity.
        _clock_out.isEnabled = false
        _clock_in.isEnabled = false
        _clock_out.tag = null
        _clock_in.tag = null
        // Skipping the refresh while a dialog is visible keeps a second loading dialog from
        // opening over the retry or login prompt.
        if (mDialog?.isShowing == true) return
        if (mLoadingDialog?.isShowing == true) return
        refreshStatus()
    }

    fun refreshStatus() {
        showLoading()
        val location =
            AppStorage.getAnyObject("self_loc", NowLocation::class.java)
        // Fixed coordinates are used when no location has been stored yet
        mViewModel.attendanceStatus(
            location?.mLatitude?.toDouble() ?: 13.45,
            location?.mLongitude?.toDouble() ?: 100.31,
            AttendanceServiceImplHelper.attendanceService.isMoreThan8Hours(),
            AttendanceServiceImplHelper.attendanceService.getUniqueId()
        )
    }

    /**
     * Dismissing first means repeated calls never leave more than one loading dialog on screen.
     */
    private fun showLoading() {
        mLoadingDialog?.dismiss()
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog(_mActivity).apply {
                setCanceledOnTouchOutside(false)
                setCancelable(false)
            }
        }
        mLoadingDialog?.show()
    }

    override fun getLayoutRes() = R.layout.fragment_attendance

    /**
     * The retry dialog is built here but not shown; the status observer shows it on failure or
     * error, and its retry button calls refreshStatus again.
     */
    override fun onViewPrepared(view: View?, savedInstanceState: Bundle?) {
        mDialog = (alert {
            message = getString(R.string.net_link_fail)
            positiveButton(getString(R.string.retry)) {
                refreshStatus()
            }
            // Only when isKit is true can the user back out, through this cancel button or the
            // title bar's back arrow, and both finish the activity.
            if (AttendanceServiceImplHelper.attendanceService.isKit()) {
                negativeButton(getString(R.string.cancel)) {
                    _mActivity.finish()
                }
            }
        }.build() as AlertDialog).apply { setCancelable(false) }

        if (AttendanceServiceImplHelper.attendanceService.isKit()) {
            titleBar.back.visibility = View.VISIBLE
            titleBar.back.setOnClickListener {
                _mActivity.finish()
            }
        }

        initListener()
        initObserver()
        requestLocationWithPermissionCheck()
    }

    /**
     * Empty here, so refreshStatus relies on the location already in AppStorage, not on anything
     * this method does.
     */
    override fun requestLocation() {

    }

    /**
     * Each of the four entries opens FlashWebActivity at the app host URL with its own hash route
     * and reports an event name.
     */
    private fun initListener() {
        _reissue.setOnClickListener {
            startActivity<FlashWebActivity>(
                FlashWebActivity.WEB_PARAM_URL to "${ApplicationHolder.appConfig().getAppHostUrl(false)}#/ReplenishmentCard"
            )
            EventReporter.report(_mActivity.applicationContext, "clock_makeup", null)
        }
        _leave.setOnClickListener {
            startActivity<FlashWebActivity>(
                FlashWebActivity.WEB_PARAM_URL to "${ApplicationHolder.appConfig().getAppHostUrl(false)}#/Leave"
            )
            EventReporter.report(_mActivity.applicationContext, "leave", null)
        }
        _alarm.setOnClickListener {
            startActivity<FlashWebActivity>(
                FlashWebActivity.WEB_PARAM_URL to "${ApplicationHolder.appConfig().getAppHostUrl(false)}#/AlarmClock"
            )
            EventReporter.report(_mActivity.applicationContext, "alarm", null)
        }
        _calendar.setOnClickListener {
            startActivity<FlashWebActivity>(
                FlashWebActivity.WEB_PARAM_URL to "${ApplicationHolder.appConfig().getAppHostUrl(false)}#/Calendar"
            )
            EventReporter.report(_mActivity.applicationContext, "attendance_record", null)
        }
    }

    private fun initObserver() {
        mViewModel.attendanceStatusResult.observe(this, EventObserver {
            mLoadingDialog?.dismiss()

            // Only a success reaches setAttendanceData, so the buttons stay disabled from onResume
            // after a failure.
            it.onSuccess { code, msg, data ->
                setAttendanceData(data)
            }.onFail { code, msg ->
                when (code) {
                    // These three codes replace mDialog with a login prompt whose confirm button
                    // calls toLogin.
                    100112, 100253, 100329 -> {
                        mDialog = alert {
                            message = msg
                            positiveButton(getString(R.string.confirm)) {
                                AttendanceServiceImplHelper.attendanceService.toLogin(_mActivity)
                            }
                            if (AttendanceServiceImplHelper.attendanceService.isKit()) {
                                negativeButton(getString(R.string.cancel)) {
                                    _mActivity.finish()
                                }
                            }
                        }.show() as AlertDialog
                    }
                }
                // For other fail codes and for errors this shows the current mDialog, which starts
                // as the retry dialog.
                mDialog?.show()
            }.onError {
                mDialog?.show()
            }
        })

        mViewModel.remittanceResult.observe(this, EventObserver {
            mLoadingDialog?.dismiss()

            it.onSuccess { code, msg, data ->
                if (data.dialog_status == 1) {
                    if (data.dialog_must_status == 1) {
                        alert {
                            message = data.dialog_msg
                            positiveButton(getString(R.string.confirm)) {}
                        }.show()
                    } else {
                        alert {
                            message = data.dialog_msg
                            positiveButton(getString(R.string.confirm)) {
                                lifecycleScope.launchWhenCreated {
                                    val value = mViewModel.remittanceHelperDataResult.value
                                    if (value != null && value.isLockIn()) {
                                        toAttendance(mViewModel.remittanceHelperDataResult.value)
                                    } else {
                                        getMessageLast(mViewModel.remittanceHelperDataResult.value)
                                    }
                                }
                            }
                        }.show()
                    }
                    // The tapped button is released right away, so it can be tapped again while
                    // the server message is still open.
                    val value = mViewModel.remittanceHelperDataResult.value
                    if (value != null && value.isLockIn()) {
                        _clock_in?.tag = null
                    } else {
                        _clock_out?.tag = null
                    }
                } else {
                    // With no message, clock-in goes straight to toAttendance, while clock-out
                    // first passes the suspend check in getMessageLast.
                    if (mViewModel.remittanceHelperDataResult.value?.isLockIn() == true) {
                        mLoadingDialog?.dismiss()
                        toAttendance(mViewModel.remittanceHelperDataResult.value)
                    } else {
                        lifecycleScope.launchWhenCreated {
                            getMessageLast(mViewModel.remittanceHelperDataResult.value)
                        }
                    }
                }
            }.onFail { code, msg ->
                val value = mViewModel.remittanceHelperDataResult.value
                if (value != null && value.isLockIn()) {
                    _clock_in?.tag = null
                } else {
                    _clock_out?.tag = null
                }
            }.onError(false) {
                // A network error releases the originating button as a failure code does; the
                // data source has already shown its message.
                if (mViewModel.remittanceHelperDataResult.value?.isLockIn() == true) _clock_in?.tag = null else _clock_out?.tag = null
            }
        })
    }

    /**
     * If checkMessageStatus returns false the attempt continues; if true it stops and releases the
     * button. Null data returns without clearing any tag.
     */
    suspend fun getMessageLast(data: RemittanceHelperData?) {
        data ?: return
        val onlyMessage =
            AttendanceServiceImplHelper.attendanceService.checkMessageStatus(_mActivity)
        if (!onlyMessage) {
            toAttendance(data)
        } else {
            if (data.isLockIn()) {
                _clock_in?.tag = null
            } else {
                _clock_out?.tag = null
            }
        }
    }

    fun toAttendance(data: RemittanceHelperData?) {
        data ?: return
        // The tag is cleared before the staff check, so the button is released even when the
        // device message is shown.
        if (data.isLockIn()) {
            _clock_in.tag = null
        } else {
            _clock_out.tag = null
        }
        // When more_staff_info_enabled is true the location screen is not opened and only the
        // device_other_abandon message is shown.
        if (!data.attendance.more_staff_info_enabled) {
            if (data.isLockIn()) {
                startClockIn(data.distanceLimit, data.attendance)
            } else {
                startClockOut(data.distanceLimit, data.attendance)
            }
        } else {
            alert {
                message = getString(R.string.device_other_abandon)
                positiveButton(getString(R.string.confirm)) {}
            }.show()
        }
    }

    /**
     * The request body carries "2" for clock-in and "1" for clock-out. The observer later reads
     * remittanceHelperDataResult to tell which button started the request.
     */
    private fun getMessageDetail(
        distanceLimit: Double, worker: WorkAttendance, isLockIn: Boolean
    ) {
        showLoading()
        mViewModel.remittance(
            RemittanceBody(if (isLockIn) "2" else "1"),
            RemittanceHelperData(distanceLimit, worker, isLockIn)
        )
    }

    /**
     * Reports the clock_on event before opening the location screen in clock-in mode.
     */
    private fun startClockIn(distanceLimit: Double, worker: WorkAttendance) {
        EventReporter.report(_mActivity.applicationContext, "clock_on", null)
        startLocationFragment(distanceLimit, worker, LocationFragment.CLOCK_IN)
    }

    /**
     * Reports the clock_off event before opening the location screen in clock-out mode.
     */
    private fun startClockOut(distanceLimit: Double, worker: WorkAttendance) {
        EventReporter.report(_mActivity.applicationContext, "clock_off", null)
        startLocationFragment(distanceLimit, worker, LocationFragment.CLOCK_OUT)
    }

    private fun startLocationFragment(
        distanceLimit: Double, worker: WorkAttendance, clockType: Int,
    ) {
        // LocationActivity receives the fragment's class name and a bundle with the distance
        // limit, clock type and worker.
        fun startTo(clz: String?) {
            startActivity<LocationActivity>(
                "fragment_class_name" to clz, "params" to Bundle().apply {
                    putDouble("DISTANCE_LIMIT", distanceLimit)
                    putInt("CLOCK_TYPE", clockType)
                    putParcelable("WORKER_PARAMS", worker)
                    // IS_ALLOW is added only when isMoreThan8Hours() returns true, so for false or
                    // null the key is absent.
                    if (AttendanceServiceImplHelper.attendanceService.isMoreThan8Hours() == true) {
                        putBoolean(
                            "IS_ALLOW", AttendanceServiceImplHelper.attendanceService
                                .isMoreThan8Hours()!!
                        )
                    }
                })
        }
        // requireGmsHms chooses LocationFragment for gms and LocationHwFragment for hms, each
        // passed by canonical name.
        requireGmsHms(gms = {
            startTo(LocationFragment::class.java.canonicalName)
        }, hms = {
            startTo(LocationHwFragment::class.java.canonicalName)
        })
    }

    open fun setAttendanceData(attendance: WorkAttendance) {
        // Returns early if the fragment is detached, the activity is gone or finishing, or the
        // date view is missing, because a result can arrive after the screen closes.
        if (isDetached || _mActivity == null || _mActivity.isFinishing || _date == null) {
            return
        }
        _date.text = attendance.attendance_date
        // Selected and enabled are opposite: click_in 1 gives an enabled, unselected button, and
        // click_in 0 gives a disabled, selected one.
        _clock_in.isSelected = attendance.click_in != 1
        _clock_out.isSelected = attendance.click_after != 1

        // A zero time means no punch yet, so its label is hidden; otherwise the time is formatted
        // with getHm from the value cut to a Long.
        if (attendance.started_at != 0.0) {
            _clock_in_time.visibility = View.VISIBLE
            _clock_in_time.text = "${getString(R.string.time_clocked)}:" + getHm(attendance.started_at.toLong())
        } else {
            _clock_in_time.visibility = View.GONE
        }

        if (attendance.end_at != 0.0) {
            _clock_out_time.visibility = View.VISIBLE
            _clock_out_time.text = "${getString(R.string.time_clocked)}:" + getHm(attendance.end_at.toLong())
        } else {
            _clock_out_time.visibility = View.GONE
        }

        // A null or non-numeric attendance_range falls back to 1000.0. For example, "500" gives
        // 500.0, while null throws at !!, is caught, and gives 1000.0.
        val distanceLimit = try {
            attendance.attendance_range!!.toDouble()
        } catch (e: Exception) {
            1000.0
        }

        // A non-null tag marks a request that is still in progress
        _clock_in.setOnClickListener {
            if (_clock_in.tag != null) return@setOnClickListener
            _clock_in.tag = true
            getMessageDetail(distanceLimit, attendance, true)
        }

        _clock_out.setOnClickListener {
            if (_clock_out.tag != null) return@setOnClickListener
            _clock_out.tag = true
            getMessageDetail(distanceLimit, attendance, false)
        }
        _clock_in.isEnabled = attendance.click_in == 1
        _clock_out.isEnabled = attendance.click_after == 1

        showPdpa(attendance)

        // A name-list worker gets a single Blink action with a detect count of 1; any other worker
        // gets shake head, nod and blink with a detect count of 2.
        if (attendance.is_name_list()) {
            val actionList = listOf(
                DetectAction.Blink
            )
            DetectClient.DetectBuilder().setActionList(actionList).setDetectNum(1).build()
        } else {
            val actionList = listOf(
                DetectAction.ShakeHead,
                DetectAction.Nod,
                DetectAction.Blink
            )
            DetectClient.DetectBuilder().setActionList(actionList).setDetectNum(2).build()
        }
    }

    /**
     * Empty hook called from setAttendanceData, meant for subclasses to override.
     */
    open fun showPdpa(attendance: WorkAttendance) {
    }
}
