/*
 * Shows a map with the device's position and a store position, decides whether the user may clock
 * in or out from there, and then hands off to a punch or recognition screen. Arguments are read in
 * onViewPrepared, the map loads asynchronously, and onMapReady starts location updates through
 * getDeviceLocation. Each non-mock fix is stored in mLocation, moves the camera and asks the view
 * model for attendance status. The observer set up in initListener then measures the distance to
 * the store, draws the store marker and range circle, and enables or disables the clock button.
 * mDistance, mDistanceLimit, mLocation and mCompanyLocation are shared by these callbacks and also
 * feed the info window and the next fragment.
 */
package com.velmebex.backyard.attendance.loaction

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Paint
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.animation.CycleInterpolator
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.activityViewModels

import app.livedata.EventObserver

import com.velmebex.backyard.attendance.AttendanceViewModel
import com.velmebex.backyard.attendance.DistinguishFragment
import com.velmebex.backyard.attendance.PunchFragment
import com.velmebex.backyard.attendance.R
import com.velmebex.backyard.ui.LoadingDialog
import com.velmebex.core.app.ApplicationHolder
import com.velmebex.core.netx.onSuccess
import com.velmebex.core.util.storage.AppStorage
import com.velmebex.express.attendance.data.WorkAttendance
import com.velmebex.express.web.FlashWebActivity
import com.velmebex.impl.AttendanceServiceImplHelper
import com.velmebex.widget.input.dp
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import dagger.hilt.android.AndroidEntryPoint

import java.util.Date

import kotlinx.android.synthetic.main.fragment_location.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivity

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * The fragment is both the OnMapReadyCallback target and the info window adapter, so map readiness
 * and marker bubbles are handled here; the permission annotation lets the generated helpers wrap
 * the annotated methods.
 */
@RuntimePermissions
@AndroidEntryPoint
open class LocationFragment : Hilt_LocationFragment(),OnMapReadyCallback,GoogleMap.InfoWindowAdapter {
    private var mMapFragment: SupportMapFragment? = null
    private var mMap: GoogleMap? = null
    /**
     * Scoped to the host activity, so the status result observed here comes from the activity-wide
     * view model instance.
     */
    private val mViewModel by activityViewModels<AttendanceViewModel>()
    /**
     * Attendance record from the arguments; while it is null the clock button does nothing, and a
     * status response fills it in if it is still null.
     */
    var workParams: WorkAttendance?=null
    /**
     * Store coordinates from the latest status response; may hold the 200.0 marker value for a
     * missing coordinate.
     */
    private var mCompanyLocation: LatLng? = null
    /**
     * CLOCK_IN or CLOCK_OUT; picks the button label, the confirmation text and the type passed to
     * the next fragment.
     */
    var mFromType: Int = 0
    private var mLoadingDialog: LoadingDialog? = null
    private val DEFAULT_ZOOM = 17
    /**
     * Created on the first getDeviceLocation call and reused, so onStop stops the same callback
     * that later calls restart.
     */
    private var mLocationCallback: LocationCallback? = null
    private var mLocation: NowLocation? = null
     /**
      * Allowed radius in meters: first from the arguments, then replaced by attendance_range
      * (100.0 when absent) on each status response where both store and device coordinates are
      * known.
      */
     var mDistanceLimit: Double = 0.0
    var mIsAllow: Boolean? = null
    private var mCompanyMarker: Marker?=null
    private var mMapCircle:Circle?= null
    private var mMarker: Marker?=null
    /**
     * Inflated once in getInfoWindow and reused for every marker bubble.
     */
    private var mInfoWindowContent: View? = null
    /**
     * Meters to the store from the last measured fix; -1F means nothing has been measured yet,
     * which keeps the clock button disabled outside business visits.
     */
    var mDistance: Float = -1F
    /**
     * Built on the first mock fix and reused, so repeated mock fixes do not stack dialogs.
     */
    private var fakeAlert: AlertDialog? = null


    /**
     * Arguments must be read before initListener, because the confirmation text chosen there
     * depends on mFromType and workParams; location work starts last.
     */
    override fun onViewPrepared(view: View?, savedInstanceState: Bundle?) {
        arguments?.let {
            mDistanceLimit = it.getDouble(DISTANCE_LIMIT)
            workParams = it.getParcelable(WORK_PARAMS)
            mFromType = it.getInt(CLOCK_TYPE)
            mIsAllow = it.getBoolean(IS_ALLOW)
            _date.text = workParams?.attendance_date
            _to_attendance.text = getString(if (mFromType == CLOCK_IN) R.string.clock_in else R.string.clock_out)
        }
        initListener()
        requestLocationWithPermissionCheck()

    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_location
    }

    /**
     * Loading the map is what starts location updates, through onMapReady.
     */
    override fun requestLocation() {
        getLocation()
    }

    companion object {
        private const val TAG: String = "LocationFragment"


        const val DISTANCE_LIMIT: String = "DISTANCE_LIMIT"
        const val WORK_PARAMS: String = "WORKER_PARAMS"
        const val CLOCK_IN: Int = 1
        const val CLOCK_OUT: Int = 2
        const val CLOCK_TYPE: String = "CLOCK_TYPE"
        const val IS_ALLOW: String = "IS_ALLOW"
        /**
         * Marks a missing coordinate; 200.0 lies outside both the latitude range of ±90 and the
         * longitude range of ±180, so it cannot be a real position.
         */
        const val NOT_LAT_LNG: Double = 200.0
        /**
         * 5,000 ms between location updates, passed to LocationService.
         */
        private const val UPDATE_INTERVAL = 1000L * 5
        private const val FASTEST_UPDATE_INTERVAL:Long = UPDATE_INTERVAL/2
        private const val MAX_WAIT_TIME:Long = UPDATE_INTERVAL * 2
    }

    /**
     * Sets up the back button, the confirmation text for the clock button, the feedback link and
     * the status observer that drives distance and button state.
     */
    private fun initListener() {
        _title.back.setOnClickListener {
            _mActivity.finish()
        }

        // An empty text means the clock button proceeds without a dialog. The text is chosen once
        // here, so a workParams filled in later by the status observer does not change it.
        var spannableString = SpannableString("")
        if (mFromType == CLOCK_IN){
            val s = getString(R.string.confirm_clock_msg)
            spannableString = SpannableString(s)
            // Underlines the clock-in word inside the message: if it starts at index 8 and is 4
            // characters long, indices 8 up to 12 are underlined.
            spannableString.setSpan(UnderlineSpan(), s.indexOf(getString(R.string.clock_in_word)), s.indexOf(getString(R.string.clock_in_word)) + getString(R.string.clock_in_word).length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        }else if (mFromType == CLOCK_OUT && workParams?.click_in == 1){
            spannableString = SpannableString(getString(R.string.unclock_in_confirm_out))
        }else if (mFromType == CLOCK_OUT){
            // started_at is in seconds, so it is scaled to milliseconds; clocking out within 4
            // hours (14,400,000 ms) of the start shows a warning, otherwise no dialog appears.
            if (Date().time - (workParams?.started_at?.toLong()!!) * 1000< 4 * 60 * 60 * 1000){
                spannableString = SpannableString(getString(R.string.less_than_4_))
            }
        }

        _to_attendance.setOnClickListener {
            if (workParams == null){
                return@setOnClickListener
            }
            // Both paths end in toAttendanceWithPermissionCheck, which runs toAttendance only once
            // the camera and storage permissions are granted; the cancel button just closes the
            // dialog.
            if (TextUtils.isEmpty(spannableString)){
                toAttendanceWithPermissionCheck()
            }else{
                requireActivity().alert {
                    message = spannableString
                    positiveButton (getString(R.string.confirm)){
                        toAttendanceWithPermissionCheck()
                    }
                    negativeButton ( getString(R.string.cancel)){

                    }
                }.show()
            }

        }

        _feedback.apply {
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            paint.isAntiAlias = true
        }
        // Opens the feedback page in the web activity, built from the app host URL plus a fixed
        // route.
        _feedback.setOnClickListener {
            requireActivity().startActivity<FlashWebActivity>(
                FlashWebActivity.WEB_PARAM_URL to ApplicationHolder.appConfig().getAppHostUrl(false) + "#/FeedBack/calendar"
            )
        }

        // Runs for each status response; every response first closes the loading dialog that was
        // opened when the request was sent.
        mViewModel.attendanceStatusResult.observe(this, EventObserver() {
            dismissLoading()
            it.onSuccess { code: Int, msg: String, data: WorkAttendance ->
                var lat =  data.store_lat?.toDouble() ?: NOT_LAT_LNG
                var lng =     data.store_lng?.toDouble() ?: NOT_LAT_LNG
                // The store position is rebuilt from each response, falling back to the 200.0
                // marker for a missing latitude or longitude.
                mCompanyLocation = LatLng(
                        lat,
                        lng
                )
                // A missing store coordinate shows the abnormal text and draws no store marker or
                // range circle. The raw values are compared, as LatLng clamps and wraps them.
                if (mCompanyLocation != null && (lat == NOT_LAT_LNG ||
                                (lng == NOT_LAT_LNG))){
                    _distance.text = getString(R.string.abnormal_punch)
                }else{
                    // Drawn before mDistanceLimit is refreshed below, so the circle radius is the
                    // limit held before this response.
                    addCompanyMaker()
                    // A distance is measured only when a device fix with real coordinates exists;
                    // otherwise mDistance keeps its previous value.
                    if (mLocation != null && mLocation?.mLatitude?.toDouble() != NOT_LAT_LNG
                                            && mLocation?.mLongitude?.toDouble() != NOT_LAT_LNG){
                        val result = FloatArray(3)
                        // distanceBetween writes the distance in meters into result[0]; the other
                        // two slots receive the bearings.
                        Location.distanceBetween(mLocation?.mLatitude?.toDouble()!!,mLocation?.mLongitude?.toDouble()!!,
                                mCompanyLocation!!.latitude,mCompanyLocation!!.longitude,result)

                        if (workParams == null){
                            workParams = data
                        }

                        mDistance = result[0]
                        mDistanceLimit = data?.attendance_range?.toDouble()?:100.0
                        // A distance of 120 m against a range of 100 gives the abnormal text; 80 m
                        // gives the normal text.
                        _distance.text = if (mDistance > mDistanceLimit) getString(R.string.abnormal_punch) else getString(R.string.normal_punch)
                        // Retitling the device marker and showing its window again makes
                        // getInfoWindow redraw the bubble with the new status.
                        mMarker?.title = _distance.text.toString()
                        mMarker?.showInfoWindow()
                    }

                }
                // A punch started from a visit is enabled whatever the distance, skipping the
                // range rules below.
                if (workParams != null && workParams!!.is_on_business){ //在拜访发起打卡
                    _to_attendance.isEnabled = true
                    return@onSuccess
                }
                AttendanceServiceImplHelper.apply {
                    // When out-of-range punches are not allowed, the button is enabled only with a
                    // measured distance within the limit, e.g. 80 m against 100; at 120 m it stays
                    // disabled and, when isKit is true, the distance notice is shown. When they
                    // are allowed, any measured distance enables it.
                    if (!attendanceService.isOutPunchAllowed()){
                        //超出打卡否  true是 false否
                        _to_attendance.isEnabled = mDistance <= mDistanceLimit && mDistance != -1F
                        if (!_to_attendance.isEnabled && attendanceService.isKit()){
                            _distance_notice.visibility = View.VISIBLE
                        }else{
                            _distance_notice.visibility = View.GONE
                        }
                    }else{
                        _to_attendance.isEnabled = mDistance != -1F
                    }
                }
            }
        })

    }


    /**
     * Clears the markers and circle so they are redrawn from fresh data, and restarts updates only
     * when the host is a LocationActivity whose isToSetting is false.
     */
    override fun onResume() {
        super.onResume()
        _to_attendance.tag = null
        mCompanyMarker?.remove()
        mMapCircle?.remove()
        mMarker?.remove()
        if (_mActivity is LocationActivity){
            val isSetting = (_mActivity as LocationActivity).isToSetting
            if (!isSetting){
               getDeviceLocation()
            }
        }

    }

    /**
     * If the map fragment is missing or is not a SupportMapFragment, nothing further happens.
     */
    fun getLocation() {
        this.mMapFragment = childFragmentManager.findFragmentById(R.id._map) as? SupportMapFragment
        mMapFragment?.getMapAsync(this)
    }


    override fun onMapReady(googleMap: GoogleMap) {
        // Stored first, because getDeviceLocation returns early while mMap is null.
        mMap = googleMap
        getDeviceLocation()
        mMap?.setInfoWindowAdapter(this)
    }

    /**
     * Not used here: getInfoWindow always returns a view, and the map then draws that whole
     * window.
     */
    override fun getInfoContents(marker: Marker?): View? {
        return null
    }

    /**
     * One shared view serves every marker and is restyled on each call from the marker's title.
     */
    override fun getInfoWindow(p0: Marker?): View? {
        val inflater = LayoutInflater.from(_mActivity);
        if (null == mInfoWindowContent) {
            mInfoWindowContent = inflater.inflate(R.layout.map_info, null);
        }

        //标题
        val titleView = mInfoWindowContent?.findViewById<TextView>(R.id._title_tips);
        val markerTitle = p0?.title;

        var showStatus = false
        // Only the exact abnormal text selects the plain style; any other title, including the
        // null title of the store marker, gets the normal text, an icon and the selected state.
        if (markerTitle == _mActivity.getString(R.string.abnormal_punch)) {
            titleView?.text = _mActivity.getString(R.string.abnormal_punch)
            titleView?.setCompoundDrawables(null,null,null,null)
            titleView?.isSelected = showStatus

        }else{
            val normalIcon = _mActivity.resources.getDrawable(R.drawable.yesone)
            showStatus = true
            titleView?.text = _mActivity.getString(R.string.normal_punch)
            // Compound drawables need explicit bounds, here the icon's minimum size.
            normalIcon?.setBounds(0, 0, normalIcon.minimumWidth, normalIcon.minimumHeight);
            titleView?.setCompoundDrawables(normalIcon,null,null,null)
            titleView?.isSelected = showStatus
        }
        return mInfoWindowContent!!
    }

    /**
     * 获取设备当前的位置
     */
    private fun getDeviceLocation() {

        // onResume can call this before onMapReady, so both the map and the pin view must exist.
        if (mMap == null || _mapMarkerView == null){
            return
        }
        _mapMarkerView.visibility = View.VISIBLE// 显示地图定位点
        // 1,200,000 ms with 1000 cycles gives one pulse every 1.2 s for 20 minutes.
        _mapMarkerView.animate()// 控制定位点缩放效果
            .scaleX(1.1F)
            .scaleY(1.1F)
            .translationY(-40F)
            .setDuration(1200000L)
            .setInterpolator(CycleInterpolator(1000F))
            .start()
        // Each time the camera settles, as after moveCamera on a new fix, the device marker is
        // replaced and, once a fix exists, the pulsing pin is hidden.
        mMap?.setOnCameraIdleListener{
            mMarker?.remove()
            if (mLocation != null){ //当前打卡点
                _mapMarkerView?.also {// 隐藏地图定位点
                    it.visibility = View.INVISIBLE
                }
                mMarker =  mMap?.addMarker( MarkerOptions().
                    icon(BitmapDescriptorFactory.fromResource(R.drawable.myposition))
                    .position(LatLng( mLocation?.mLatitude?.toDouble()?:NOT_LAT_LNG,mLocation?.mLongitude?.toDouble()?:NOT_LAT_LNG))
                )
                // Same rule as the status observer: above mDistanceLimit is abnormal; while
                // mDistance is still -1F the title is normal.
                mMarker?.title = if (mDistance > mDistanceLimit) getString(R.string.abnormal_punch) else getString(R.string.normal_punch)
                mMarker?.showInfoWindow()
            }
        }

        if (mLocationCallback != null) {
            startLocationUpdate(mLocationCallback!!)
        } else {
            mLocationCallback = object : LocationCallback() {
                override fun onLocationAvailability(p0: LocationAvailability?) {
                    super.onLocationAvailability(p0)
                }
                override fun onLocationResult(p0: LocationResult?) {
                    super.onLocationResult(p0)
                    p0?.let {
                        // Only the first location in the result is used; an empty or null list
                        // ends the callback.
                        val lastLocation = it.locations?.takeIf { location ->
                            location.size > 0
                        }?.get(0) ?: return

                        // A mock fix shows the blocking dialog and is neither stored nor sent; the
                        // view check keeps the dialog from appearing once the views are gone.
                        lastLocation.takeIf {
                            isMockLocation(it) && _distance != null}?.also {
                            // Not cancelable, so the only way out is confirm, which finishes the
                            // activity.
                            if (fakeAlert == null ){
                                fakeAlert = requireActivity().alert {
                                    message = getString(R.string.exceptional_location)
                                    positiveButton(getString(R.string.confirm)) {
                                        _mActivity.finish()
                                    }
                                }.build() as AlertDialog
                                fakeAlert?.setCancelable(false)
                            }
                            if (fakeAlert?.isShowing?.not() == true){
                                fakeAlert?.show()
                            }
                        }?:kotlin.run {
                            println("==========LocationFragment  is prepare ..latitude...${lastLocation?.latitude}.....longitude..longitude")
                            // NowLocation takes longitude first and latitude second.
                            mLocation = NowLocation(lastLocation?.longitude.toString(),lastLocation?.latitude.toString())
                            // Also persisted under the "self_loc" key through AppStorage.
                            AppStorage.saveAnyObject("self_loc",mLocation)

                            if (mMap != null){
                                // Moving the camera at zoom 17 triggers the camera idle listener,
                                // which redraws the device marker.
                                mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(
                                        mLocation?.mLatitude?.toDouble()?:NOT_LAT_LNG,
                                        mLocation?.mLongitude?.toDouble()?:NOT_LAT_LNG
                                ), DEFAULT_ZOOM.toFloat()))
                            }
                            // Every accepted fix, about every 5 s, opens the loading dialog and
                            // sends a new status request; the observer closes it again.
                            showLoading()
                            mViewModel.attendanceStatus(
                                    mLocation?.mLatitude?.toDouble()!!,
                                    mLocation?.mLongitude?.toDouble()!!,
                                    AttendanceServiceImplHelper.attendanceService.isMoreThan8Hours(),
                                    AttendanceServiceImplHelper.attendanceService.getUniqueId()
                            )
                        }
                    }
                }

                override fun onLocationFail(e: Exception) {
                }
            }
            startLocationUpdate(mLocationCallback!!)
        }
    }

    /**
     * Open, so subclasses may override how updates start and stop.
     */
    open fun startLocationUpdate(callback: LocationCallback) {
        LocationService.getInstance().startLocationUpdate(_mActivity, callback, UPDATE_INTERVAL)
    }

    open fun stopLocationUpdate(callback: LocationCallback) {
        LocationService.getInstance().stopLocationUpdate(callback)
    }

    /**
     * Returns false for a null location and below API 18, where isFromMockProvider does not exist.
     */
    fun isMockLocation(location: Location?): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && (location?.isFromMockProvider ?: false)
    }

    /**
     * Reached through toAttendanceWithPermissionCheck once camera and storage permissions are
     * granted; a denial goes to the two handlers below instead.
     */
    @NeedsPermission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    fun toAttendance() {
        // original_url true opens PunchFragment and false opens DistinguishFragment, both with the
        // same values; workParams is non-null here because the click handler returns on null.
        if (workParams!!.original_url) {
            replaceFragment(PunchFragment().apply{
                // True only when the measured distance exceeds the limit; an unmeasured -1F counts
                // as inside.
                outSide = mDistance > mDistanceLimit
                mDistinguishLocation = mLocation
                mType = mFromType
                mDate = workParams?.attendance_date!!
                mIsAllows = mIsAllow
                mAttendance = workParams
                mDistanceLimitFace = mDistanceLimit //人脸
                mDotLocation = mCompanyLocation
            }, true)
        } else {
            replaceFragment(DistinguishFragment().apply{
                outSide = mDistance > mDistanceLimit
                mDistinguishLocation = mLocation
                mType = mFromType
                mDate = workParams?.attendance_date!!
                mIsAllows = mIsAllow
                mAttendance = workParams
                mDistanceLimitFace = mDistanceLimit//人脸
                mDotLocation = mCompanyLocation
            }, true)
        }

    }

    /**
     * Stops updates while the fragment is not visible; onResume starts them again through
     * getDeviceLocation.
     */
    override fun onStop() {
        super.onStop()
        mLocationCallback?.let {
            stopLocationUpdate(it)
        }
    }

    /**
     * Draws the store marker and the range circle, replacing any earlier ones.
     */
    private fun addCompanyMaker() {
        if (isDetached || _mActivity == null || _mActivity?.isFinishing == true) {
            return
        }

        //签到点
        mCompanyMarker?.apply {
            this.remove()
        }
        mCompanyLocation?.let {
            mCompanyMarker = mMap?.addMarker(MarkerOptions().
                icon(BitmapDescriptorFactory.fromResource(R.drawable.company_position))
                    .position(it))
        }

        // 打卡点范围
        mMapCircle?.remove()
        // Returns without a circle when the store position is unknown; the radius is
        // mDistanceLimit in meters.
        mMapCircle =  mMap?.addCircle(CircleOptions().center(mCompanyLocation?: return).radius(mDistanceLimit).strokeColor(resources.getColor(R.color.color_099d))
                .strokeWidth(1f.dp)
                .fillColor(resources.getColor(R.color.color_DDFA_20)))
    }

    // 提示框
    fun showLoading(){
        // Reuses one dialog: any showing copy is dismissed, it is created once as cancelable, then
        // shown again.
        mLoadingDialog?.dismiss()
        mLoadingDialog ?: run {
            mLoadingDialog = LoadingDialog(_mActivity).apply {
                setCanceledOnTouchOutside(true)
                setCancelable(true)
            }
        }
        mLoadingDialog?.show()
    }

    fun dismissLoading(){
        mLoadingDialog?.dismiss()
    }


    /**
     * Denial and never-ask-again both only show the same toast, so the clock flow stops there.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    fun onCameraPermissionDenied() {
        Toast.makeText(requireActivity(), getString(R.string.needCameraPermission), Toast.LENGTH_SHORT).show()
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    fun onCameraPermissionNeverAsk() {
        Toast.makeText(requireActivity(), getString(R.string.needCameraPermission), Toast.LENGTH_SHORT).show()
    }


    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the generated dispatcher, which runs the waiting annotated method
        // when the permissions were granted.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
