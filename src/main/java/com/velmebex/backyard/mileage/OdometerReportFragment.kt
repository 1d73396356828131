/*
 * Shows and submits the odometer reading for one attendance record: the start-of-shift reading
 * when the record's category is TYPE_START and the end-of-shift reading when it is TYPE_END. On
 * view setup it starts 5-second location updates, reads the AttendanceBody from the arguments,
 * wires listeners and view-model observers, and requests the day's MileData through
 * OdometerViewModel. loadData then locks readings that are already stored and opens the input and
 * photo tap for the missing one. Photos taken arrive in takePhotoResult and set imagePath.
 * submitMileage converts the entered kilometres to metres and posts an OdometerBody, while
 * location fixes keep locationReady and inRange current for other code to read.
 */
package com.velmebex.backyard.mileage

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.activityViewModels
import app.livedata.EventObserver
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.facebook.drawee.view.SimpleDraweeView
import com.velmebex.backyard.attendance.AttendanceViewModel
import com.velmebex.backyard.attendance.R
import com.velmebex.backyard.attendance.loaction.LocationCallback
import com.velmebex.backyard.attendance.loaction.LocationService
import com.velmebex.backyard.ui.LoadingDialog
import com.velmebex.core.util.upload.UploadBody
import com.velmebex.express.attendance.data.AttendanceBody
import com.velmebex.express.odometer.data.ImageKey
import com.velmebex.express.odometer.data.MileData
import com.velmebex.express.odometer.data.OdometerBody
import com.velmebex.widget.input.ClearImageEditText
import com.velmebex.widget.titlebar.TitleBar
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationResult
import com.google.gson.Gson
import com.lzy.imagepicker.ImagePicker
import org.jetbrains.anko.alert
import java.io.File
import java.util.ArrayList
import java.util.Timer
import kotlin.jvm.internal.Ref

/**
 * Both view models are scoped to the hosting activity, so the results observed here are shared
 * with other fragments of that activity.
 */
class OdometerReportFragment : PhotoPickerFragment() {

    internal val odometerViewModel: OdometerViewModel by activityViewModels()
    private val attendanceViewModel: AttendanceViewModel by activityViewModels()
    /**
     * Set from the body's attendance_category in onViewPrepared. Any value other than TYPE_START
     * makes sendPhotoName and submitMileage read the lower _down_NumberInput field.
     */
    var mileType = TYPE_START



    companion object {
        /**
         * Request codes handed to takePhoto and matched in takePhotoResult to decide which preview
         * the new photo belongs to.
         */
        const val REQUEST_START_PHOTO = 1234
        const val REQUEST_END_PHOTO = 1235
        /**
         * Compared with mileType. START and END have their own layouts in loadData and
         * bindMileDataByType; any other value, such as TYPE_OTHER, matches none of their branches.
         */
        const val TYPE_START = 1
        const val TYPE_END = 2
        const val TYPE_OTHER = 3
    }
    /**
     * Set true by every location fix that has a location, and false when LocationService reports a
     * failure.
     */
    internal var locationReady = false

    private var locationCallback: LocationCallback? = null

    /**
     * True when the latest fix lies within distanceLimitFace metres of the body's coordinates. It
     * is left unchanged when the body has no coordinates, so it stays false until a comparison
     * happens.
     */
    internal var inRange = false

    internal var uploadTask: PutObjectResult? = null
    /**
     * Last MileData passed to loadData.
     */
    public var mMileData: MileData? = null
    internal var uploadBody: UploadBody? = null
    var isCommitted = false
    /**
     * Path of the odometer photo for the current mileType. loadData sets it to the stored
     * start_img or end_img, and takePhotoResult replaces it with the local file of a new photo.
     */
    internal var imagePath: String? = null

    /**
     * Cancelled in onDestroy so a pending countdown does not outlive the fragment.
     */
    public var dialogTimer: Timer? = null

    /**
     * Attendance record being reported. It comes from the "attendance" argument, or from the JSON
     * in the "Date" preference when the view is restored without one.
     */
    public var mBody: AttendanceBody? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_odometer_report
    }

    /**
     * Created in onViewPrepared. refreshData and submitMileage show it before their requests, so
     * neither may run before the view is prepared.
     */
    internal lateinit var loadingDialog: LoadingDialog


    /**
     * Sends the system back press through the title bar's back button, so both paths run
     * BackClickListener. It returns callOnClick's result, which is true when a listener is
     * attached.
     */
    override fun onBackPressedSupport(): Boolean {
        val backBtn = requireView().findViewById<TitleBar>(R.id._title).back
        return backBtn.callOnClick()
    }


    /**
     * Location updates are stopped here rather than in onDestroyView, so they keep running while
     * the fragment survives without a view.
     */
    override fun onDestroy() {
        super.onDestroy()
        dialogTimer?.cancel()
        if (locationCallback != null) LocationService.getInstance().stopLocationUpdate(locationCallback!!)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val sharedPreferences = _mActivity?.getSharedPreferences("Date", Context.MODE_PRIVATE)
    }

    /**
     * Only acts while mBody is still null. The preference JSON then decides which date refreshData
     * asks for; if parsing yields null, refreshData sends an empty date.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (mBody == null) {
            mBody = Gson().fromJson(_mActivity.getSharedPreferences("Date", Context.MODE_PRIVATE).getString("Date",""), AttendanceBody::class.java)
            refreshData()
        }
    }

    /**
     * Order matters here: the loading dialog must exist before refreshData runs, and the view must
     * exist before the tips line and the listeners are looked up.
     */
    override fun onViewPrepared(view: View?, savedInstanceState: Bundle?) {

        startLocationTracking()
        // A missing argument leaves mBody null, because the cast to the nullable type yields null
        // instead of throwing.
        mBody  = arguments?.getSerializable("attendance") as AttendanceBody?

        ImagePicker.getInstance().imageLoader = FrescoImageLoader()

        loadingDialog = LoadingDialog(_mActivity)
        loadingDialog.setCancelable(false)



        // Example: a body with attendance_category 2 gives TYPE_END, and the tips line below is
        // shown.
        mileType = mBody?.attendance_category ?: TYPE_START //nullable safe default

        val tips = requireView().findViewById<TextView>(R.id._mile_tips)
        tips.visibility = if (mileType == TYPE_END) View.VISIBLE else View.GONE

        initListener()

        // A restored view without a body from the arguments is left to onViewStateRestored, which
        // fetches with the body read from the "Date" preference.
        if (savedInstanceState == null || mBody != null) {
            refreshData()
        }
    }

    private fun startLocationTracking() {
        // Reused by every fix. distanceBetween writes the distance in metres to results[0] and the
        // bearings to the later slots.
        val results = floatArrayOf(0F, 0F, 0F)

        // A view made again while this fragment lives replaces the callback; the earlier one stops.
        locationCallback?.let { LocationService.getInstance().stopLocationUpdate(it) }
        locationCallback = object: LocationCallback() {
            override fun onLocationResult(result: LocationResult?) {
                super.onLocationResult(result)
                // Only the first location of each batch is used.
                result?.locations?.takeIf {it.size > 0}?.let {
                    val location = it[0]
                    if (location != null) {
                        locationReady = true
                        if (mBody?.latitude != null && mBody?.longitude != null) {
                            Location.distanceBetween(location.latitude, location.longitude,
                                mBody!!.latitude!!, mBody!!.longitude!!, results)
                            // Example: a fix 80 m from the record's point with distanceLimitFace
                            // 100 gives 80 <= 100, so inRange is true; at 120 m it becomes false.
                            inRange = results[0] <= mBody!!.distanceLimitFace!!.toDouble()
                        }
                    }
                }
            }

            override fun onLocationAvailability(availability: LocationAvailability?) {
                super.onLocationAvailability(availability)
            }

            override fun onLocationFail(e: Exception) {
                // Only locationReady drops on failure; inRange keeps its last value.
                locationReady = false
            }
        }
        LocationService.getInstance() //5秒刷新一次
            .startLocationUpdate(_mActivity, locationCallback!!, (1000 * 5).toLong())
    }






    /**
     * The observers are bound to viewLifecycleOwner, so a recreated view registers fresh ones and
     * the old view's observers stop receiving.
     */
    private fun initListener() {
        requireView().findViewById<TitleBar>(R.id._title).back.setOnClickListener(
            BackClickListener(this)
        )
        requireView().findViewById<TextView>(R.id._submit_photo).setOnClickListener(
            SubmitClickListener(this)
        )
        odometerViewModel.getMileInfoResult.observe(viewLifecycleOwner, EventObserver(
            MileResultHandler(this)
        ))
        odometerViewModel.submitMileageResult.observe(viewLifecycleOwner, EventObserver(
            CommitResultHandler(this)
        ))
        attendanceViewModel.attendanceResult.observe(viewLifecycleOwner, EventObserver(
            SubmitPhotoResultHandler(this)
        ))
    }

    /**
     * Converts the typed kilometres to whole metres: "12.34" becomes 12340, and "12.3456" becomes
     * 12345 because toLong drops the fraction. Text that is not a number, including an empty
     * field, throws, shows a "failed" toast and returns null. submitMileage then sends nothing.
     */
    private fun parseKilometres(view: ClearImageEditText): Long? {

        return try {
            // 转成米
            view.text.toString().toBigDecimal().movePointRight(3).toLong()
        } catch (e: Exception) {
            Toast.makeText(requireActivity(), "failed", Toast.LENGTH_SHORT).show()
            null
        }
    }

    /**
     * Does nothing while mBody is null. The outcome arrives through attendanceResult, which
     * initListener observes.
     */
    internal fun submitAttendance() {
        mBody?.let {
            attendanceViewModel.attendance(it)
        }
    }


    /**
     * Shows the loading dialog and asks for the MileData of the body's attendance_date, or of an
     * empty date when there is no body. The loading flag is only passed on. The reply arrives
     * through getMileInfoResult.
     */
    internal fun refreshData(loading : Boolean = false) {
        loadingDialog.show()
        odometerViewModel.getMileInfo(mBody?.attendance_date?: "", loading)
    }






    /**
     * Shows the typed reading, unparsed, in a confirmation dialog. SendPhotoNameAction with this
     * path runs only when the user confirms.
     */
    internal fun sendPhotoName(path: String) {
        val input = if (mileType == TYPE_START) {
            requireView().findViewById<ClearImageEditText>(R.id._up_NumberInput)
        } else {
            requireView().findViewById<ClearImageEditText>(R.id._down_NumberInput)
        }

        var mile = input.text.toString()
        showConfirmDialog(mile,
            SendPhotoNameAction(
                this,
                path
            )
        )

    }





    /**
     * Read-only view of a record, used when loadData is called with fake set. Stored kilometres
     * are in metres and are divided by 1000 for display, so "12340" shows as 12.34. Types other
     * than START and END change nothing.
     */
    private fun bindMileDataByType(data: MileData, type: Int) {
        if (type == TYPE_START) {
            val editText = requireView().findViewById<ClearImageEditText>(R.id._up_NumberInput)
            editText.setText(if (TextUtils.isEmpty(data.start_kilometres)) "-" else (data.start_kilometres?.toDouble()?.div(1000)).toString())
            requireView().findViewById<ClearImageEditText>(R.id._up_NumberInput).deleteHide()
            requireView().findViewById<ClearImageEditText>(R.id._up_NumberInput).isEnabled = false
            requireView().findViewById<SimpleDraweeView>(R.id.odometerPhoto)
                .setImageURI(data.start_img)
            requireView().findViewById<SimpleDraweeView>(R.id.odometerPhoto).isClickable = false
        } else if (type == TYPE_END) {
            requireView().findViewById<ClearImageEditText>(R.id._up_NumberInput).setText(
                if (TextUtils.isEmpty(data.start_kilometres)) "-" else (data.start_kilometres?.toDouble()?.div(1000)).toString()
            )
            requireView().findViewById<ClearImageEditText>(R.id._up_NumberInput).deleteHide()
            requireView().findViewById<ClearImageEditText>(R.id._up_NumberInput).isEnabled = false
            requireView().findViewById<SimpleDraweeView>(R.id.odometerPhoto)
                .setImageURI(data.start_img)
            requireView().findViewById<SimpleDraweeView>(R.id.odometerPhoto).isClickable = false
            requireView().findViewById<Group>(R.id._change_car_group).visibility = View.GONE
            requireView().findViewById<ClearImageEditText>(R.id._down_NumberInput).setText(
                if (TextUtils.isEmpty(data.end_kilometres)) "-" else (data.end_kilometres.toDouble().div(1000)).toString()
            )
            requireView().findViewById<ClearImageEditText>(R.id._down_NumberInput).deleteHide()
            requireView().findViewById<ClearImageEditText>(R.id._down_NumberInput).isEnabled = false
            if (TextUtils.isEmpty(data.end_img)) requireView().findViewById<SimpleDraweeView>(R.id._down_NumberInput_view)
                .setImageResource(
                    R.drawable.img
                ) else requireView().findViewById<SimpleDraweeView>(R.id._down_NumberInput_view)
                .setImageURI(data.end_img)
            requireView().findViewById<SimpleDraweeView>(R.id._down_NumberInput_view).isClickable =
                false
            requireView().findViewById<TextView>(R.id._down_shadow).visibility = View.GONE
            requireView().findViewById<TextView>(R.id._submit_photo).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id._total_mile).visibility = View.VISIBLE
            // The daily distance is end minus start in metres, divided by 1000. End "20340" and
            // start "12340" give 8.0; without a start reading the line shows "-".
            requireView().findViewById<TextView>(R.id._total_mile)
                .text = if (!TextUtils.isEmpty(data.start_kilometres)) "${getString(R.string.miles_today)}: ${(data.end_kilometres.toDouble() - data.start_kilometres!!.toDouble()) / 1000}" else "-"
        }
    }

    /**
     * dialog is captured by both button listeners before it is assigned. It is set as soon as show
     * returns, and Confirm runs block before it dismisses the dialog.
     */
    private fun showConfirmDialog(mile: String, block: () -> Unit) {
        var dialog: DialogInterface? = null
        val builder = _mActivity.alert {
            val dialogView = LayoutInflater.from(context)
                .inflate(R.layout.mile_confirm_dialog, null)
            dialogView.findViewById<Button>(R.id._mile_cancel).setOnClickListener {
                dialog?.dismiss()
            }
            dialogView.findViewById<Button>(R.id._mile_confrim).setOnClickListener {
                block()
                dialog?.dismiss()
            }

            dialogView.findViewById<TextView>(R.id._mile_confrim_num).text = mile
            customView = dialogView
        }
        dialog = builder.show()
    }

    override fun chosePhotoResult(path: String?) {
    }

    /**
     * Only the two request codes from the companion are handled. A null or any other code leaves
     * the previews and imagePath untouched.
     */
    override fun takePhotoResult(path: String, requestCode: Int?) {
        if (requestCode != null && requestCode == REQUEST_START_PHOTO) {
            requireView().findViewById<SimpleDraweeView>(R.id.odometerPhoto)
                .setImageURI(Uri.fromFile(File(path)))
            imagePath = path
        } else if (requestCode != null && requestCode == REQUEST_END_PHOTO) {
            requireView().findViewById<SimpleDraweeView>(R.id._down_NumberInput_view)
                .setImageURI(Uri.fromFile(File(path)))
            imagePath = path
        }
    }

    /**
     * Sends nothing when parseKilometres returns null. The body carries the date (empty without
     * mBody), the reading in metres, mileType, a one-element image key list holding path, and 1 or
     * 0 for the change-car box. The reply comes back through submitMileageResult.
     */
    internal fun submitMileage(path: String) {
        val input = if (mileType == TYPE_START) {
            requireView().findViewById<ClearImageEditText>(R.id._up_NumberInput)
        } else {
            requireView().findViewById<ClearImageEditText>(R.id._down_NumberInput)
        }

        val mile = parseKilometres(input)
        mile?.also {
            loadingDialog.show()
            odometerViewModel.submitMileage(
                OdometerBody(
                    mBody?.attendance_date ?: "",
                    it,
                    mileType,
                    ArrayList<ImageKey>().apply { add(ImageKey(path)) },
                    if (requireView().findViewById<CheckBox>(R.id._change_car)?.isChecked == true) 1 else 0
                )
            )

        }
    }

    /**
     * With fake set, every stored value is shown read-only through bindMileDataByType. Otherwise
     * one of four branches runs, chosen by mileType and by whether that type's reading is already
     * stored. A mileType other than START or END matches no branch, so only the tips text,
     * mMileData and imagePath change.
     */
    internal fun loadData(data: MileData, fake: Boolean = false) {

        // The limit is shown in whole kilometres: limited_mileage 450500 gives "450" after integer
        // division. When it is null, the literal "450" is used.
        requireView().findViewById<TextView>(R.id._mile_tips).text =
            getString(R.string.more_than_450_tips).format(data.limited_mileage?.toLong()?.div(1000)
                ?.toString() ?: "450")

        mMileData = data

        imagePath = if (mileType == TYPE_START) data.start_img else data.end_img
        if (fake) {
            bindMileDataByType(data, mileType)
            requireView().findViewById<Group>(R.id._change_car_group).visibility = View.GONE
        } else {
            // Start not yet recorded: the photo becomes tappable to take the start picture, the
            // input gets the decimal and length filters, and the change-car option appears with
            // this month's count.
            if (TextUtils.isEmpty(data.start_kilometres) && mileType == TYPE_START) {
                requireView().findViewById<TextView>(R.id._down_shadow).visibility = View.VISIBLE
                requireView().findViewById<SimpleDraweeView>(R.id.odometerPhoto)
                    .setOnClickListener {
                        takePhoto(REQUEST_START_PHOTO)
                    }
                requireView().findViewById<ClearImageEditText>(R.id._up_NumberInput).filters =
                    arrayOf(
                        DecimalDigitsInputFilter(2),
                        InputFilter.LengthFilter(10)
                    )
                requireView().findViewById<Group>(R.id._change_car_group).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id._change_car_count).text = String.format(
                    getString(R.string.use_times_this_month),
                    "${data.change_car_count}"
                )

                val cb = requireView().findViewById<CheckBox>(R.id._change_car)
                // The checkbox's touch handling goes to QuotaExhaustedTouchListener with this
                // data. fake is always false on this path.
                cb.setOnTouchListener(QuotaExhaustedTouchListener(data, this,fake))

            } else if (TextUtils.isEmpty(data.end_kilometres) && mileType == TYPE_END) {
                // End not yet recorded: the start side is locked, and the end photo and input are
                // opened.
                initOffWorkListener(data)
                requireView().findViewById<Group>(R.id._change_car_group).visibility = View.GONE
            } else if (mileType == TYPE_START && !TextUtils.isEmpty(data.start_kilometres)) {
                // Start already recorded: the reading is shown read-only, with the placeholder
                // image when there is no start_img.
                requireView().findViewById<TextView>(R.id._down_shadow).visibility = View.VISIBLE
                requireView().findViewById<ClearImageEditText>(R.id._up_NumberInput)
                    .setText((data.start_kilometres!!.toDouble() / 1000).toString())
                requireView().findViewById<SimpleDraweeView>(R.id.odometerPhoto).isClickable = false
                if (TextUtils.isEmpty(data.start_img)) requireView().findViewById<SimpleDraweeView>(
                    R.id.odometerPhoto
                ).setImageResource(
                    R.drawable.img
                ) else requireView().findViewById<SimpleDraweeView>(R.id.odometerPhoto)
                    .setImageURI(data.start_img)
                requireView().findViewById<ClearImageEditText>(R.id._up_NumberInput).isEnabled =
                    false
                requireView().findViewById<ClearImageEditText>(R.id._up_NumberInput).deleteHide()

            } else if (mileType == TYPE_END && !TextUtils.isEmpty(data.end_kilometres)) {
                // End already recorded: both readings and both photos are shown read-only, and "—"
                // stands in for a missing start reading.
                requireView().findViewById<TextView>(R.id._down_shadow).visibility = View.GONE
                if (TextUtils.isEmpty(data.start_kilometres)) requireView().findViewById<ClearImageEditText>(
                    R.id._up_NumberInput
                ).setText("—") else requireView().findViewById<ClearImageEditText>(R.id._up_NumberInput)
                    .setText((data.start_kilometres!!.toDouble() / 1000).toString())
                requireView().findViewById<SimpleDraweeView>(R.id.odometerPhoto).isClickable = false
                if (TextUtils.isEmpty(data.start_img)) requireView().findViewById<SimpleDraweeView>(
                    R.id.odometerPhoto
                ).setImageResource(
                    R.drawable.img
                ) else requireView().findViewById<SimpleDraweeView>(R.id.odometerPhoto)
                    .setImageURI(data.start_img)
                requireView().findViewById<ClearImageEditText>(R.id._up_NumberInput).isEnabled =
                    false
                requireView().findViewById<ClearImageEditText>(R.id._up_NumberInput).deleteHide()
                requireView().findViewById<ClearImageEditText>(R.id._down_NumberInput)
                    .setText((data.end_kilometres.toDouble() / 1000).toString())
                requireView().findViewById<SimpleDraweeView>(R.id._down_NumberInput_view).isClickable =
                    false
                if (TextUtils.isEmpty(data.end_img)) requireView().findViewById<SimpleDraweeView>(
                    R.id._down_NumberInput_view
                ).setImageResource(
                    R.drawable.img
                ) else requireView().findViewById<SimpleDraweeView>(R.id._down_NumberInput_view)
                    .setImageURI(data.end_img)
                requireView().findViewById<ClearImageEditText>(R.id._down_NumberInput).isEnabled =
                    false
                requireView().findViewById<ClearImageEditText>(R.id._down_NumberInput).deleteHide()
            }
        }
    }

    /**
     * Locks the start reading and photo. When end_kilometres is empty, it then opens the end side:
     * a tap on the end photo takes REQUEST_END_PHOTO, and the input gets the decimal filters and a
     * watcher.
     */
    private fun initOffWorkListener(data: MileData) {
        requireView().findViewById<TextView>(R.id._down_shadow).visibility = View.GONE
        requireView().findViewById<ClearImageEditText>(R.id._up_NumberInput).setText(
            if (TextUtils.isEmpty(data.start_kilometres)) "—" else (data.start_kilometres!!.toDouble() / 1000).toString()
        )
        requireView().findViewById<SimpleDraweeView>(R.id.odometerPhoto).isClickable = false
        if (TextUtils.isEmpty(data.start_img)) requireView().findViewById<SimpleDraweeView>(
            R.id.odometerPhoto
        ).setImageResource(
            R.drawable.img
        ) else {
            requireView().findViewById<SimpleDraweeView>(R.id.odometerPhoto)
                .setImageURI(data.start_img)
        }
        requireView().findViewById<ClearImageEditText>(R.id._up_NumberInput).isEnabled = false
        requireView().findViewById<ClearImageEditText>(R.id._up_NumberInput).deleteHide()

        if (TextUtils.isEmpty(data.end_kilometres)) {
            requireView().findViewById<SimpleDraweeView>(R.id._down_NumberInput_view)
                .setOnClickListener {
                    takePhoto(REQUEST_END_PHOTO)
                }
            val input = requireView().findViewById<ClearImageEditText>(R.id._down_NumberInput)
            input.filters = arrayOf(
                DecimalDigitsInputFilter(2),
                InputFilter.LengthFilter(10)
            )

            // The watcher's callback is empty, so only what DecimalTextWatcher itself does applies
            // to the field.
            requireView().findViewById<ClearImageEditText>(R.id._down_NumberInput).addTextChangedListener(
                DecimalTextWatcher(
                    requireView().findViewById<ClearImageEditText>(R.id._down_NumberInput)
                ) { }
            )
        } else {
            requireView().findViewById<SimpleDraweeView>(R.id._down_NumberInput_view)
                .setImageURI(data.end_img)
            requireView().findViewById<ClearImageEditText>(R.id._down_NumberInput)
                .setText((data.end_kilometres.toDouble() / 1000).toString())
            requireView().findViewById<ClearImageEditText>(R.id._down_NumberInput).isEnabled = false
            requireView().findViewById<ClearImageEditText>(R.id._down_NumberInput).deleteHide()
        }
    }

    /**
     * The dialog is held in a Ref so that SuccessDialogBuilder receives the holder before the
     * dialog exists. Its element is filled once show returns.
     */
    fun showSuccessDialog() {
        val dialog = Ref.ObjectRef<DialogInterface?>()
        // Back and outside touches cannot close this dialog; its close button or the countdown
        // does.
        dialog.element = requireActivity().alert(SuccessDialogBuilder(this, dialog)).show()
        (dialog.element as? AlertDialog)?.setCancelable(false)
        (dialog.element as? AlertDialog)?.setCanceledOnTouchOutside(false)

    }



}
