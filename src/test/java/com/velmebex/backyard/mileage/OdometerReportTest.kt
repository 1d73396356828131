/*
 * Drives the odometer report screen in Robolectric against the backend that Server.start() runs,
 * signed in as staff 21001 at the store position held in lat and lng. Each test builds the
 * report's intent with report() and opens it through open(), which waits for the day's record and
 * then feeds a GPS fix offset north of the punch. The tests then act through type, tap and
 * takePhoto and check texts, visibility, toasts and dialogs. setUp must run before every test: it
 * starts the server, enables location, signs in, sets up Fresco again and empties FileProvider's
 * cache. The last test signs in as someone else and moves lat and lng, which affects only that
 * test because JUnit builds a new instance for each test method.
 */
package com.velmebex.backyard.mileage

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.velmebex.backyard.MainActivity
import androidx.core.content.FileProvider
import backend.Server
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImageTranscoderType
import com.facebook.imagepipeline.core.MemoryChunkType
import com.lzy.imagepicker.ui.ImageGridActivity
import com.velmebex.BackYardShellActivity
import com.velmebex.backyard.attendance.DistinguishFragment
import com.velmebex.backyard.attendance.R
import com.velmebex.backyard.attendance.loaction.NowLocation
import com.velmebex.backyard.ui.web.VehicleInfoFragment
import com.velmebex.core.app.fetchCallUrl
import com.velmebex.core.net.NetWorkService
import com.velmebex.core.util.upload.UploadService
import com.velmebex.express.attendance.data.AttendanceBody
import com.velmebex.express.login.LoginService
import com.velmebex.express.login.data.LoginRequestBody
import com.velmebex.express.odometer.data.ImageKey
import com.velmebex.express.odometer.data.OdometerBody
import com.velmebex.express.odometer.data.OdometerService
import com.velmebex.testing.signIn
import com.velmebex.testing.until
import com.velmebex.testing.writeScreen
import com.velmebex.tools.images.toUploadFile
import java.io.File
import java.time.LocalDate
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/**
 * The odometer report against the backend stand-in. The face step opens it on a verified face
 * (DistinguishFragment), which the face SDK's licence check keeps out of reach; so the tests open
 * it with that same intent (BackYardShellActivity, the AttendanceBody under "attendance"), and one
 * starts behind the check as the attendance tests do (detectDone with a photo).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OdometerReportTest {
    /**
     * A getter, so each access asks RuntimeEnvironment again rather than keeping a value captured
     * when the instance was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The LocationManager whose shadow setUp switches on and open() feeds its GPS fix through.
     */
    private val locations get() = app.getSystemService(LocationManager::class.java)
    // The store of the staff signed in (seed.json), where the punches below are made.
    private var lat = 14.5547
    private var lng = 121.0244

    @Before
    fun setUp() {
        // Started before signIn below so that the sign-in has a backend to answer it.
        Server.start()
        // Both location permissions are granted up front, so the report can take a fix without
        // asking for them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Location and the GPS provider are switched on because open() simulates its fix on
        // GPS_PROVIDER.
        shadowOf(locations).setLocationEnabled(true)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        signIn("21001", "210101")
        // Fresco's native libraries are built for Android: buffers on the Java heap, Java transcoder.
        Fresco.shutDown()
        // shutDown comes first so that initialize takes this configuration even when Fresco was
        // already set up by the application's start.
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
            .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).build())
        // FileProvider keeps the folders of the first test that used it; each test has its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /** The intent DistinguishFragment starts when the face is verified. */
    private fun report(category: Int, date: String) = Intent(app, BackYardShellActivity::class.java)
        .putExtra("fragment_class_name", OdometerReportFragment::class.java.name)
        .putExtra("params", Bundle().apply { putSerializable("attendance", AttendanceBody(category, date, lat, lng, 200.0, false)) })

    /** Opens the report, waits for the day's record, and has the phone report a fix [north] metres from the punch. */
    private fun open(intent: Intent, north: Double = 0.0): BackYardShellActivity {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and have a size that the draw helpers below can use.
        val activity = Robolectric.buildActivity(BackYardShellActivity::class.java, intent).setup().get()
        // The tips text is filled only once the day's record has come back, so a non-empty tip
        // shows that the screen has its data.
        until { activity.text(R.id._mile_tips).isNotEmpty() }
        // Latitude moves by north / 111_195 degrees, taking about 111.195 km per degree. For
        // example, north = 1000.0 adds 0.008993 degrees, which puts the fix a kilometre from the
        // punch and well past the 200.0 carried in the AttendanceBody.
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat + north / 111_195
            longitude = lng
            time = System.currentTimeMillis()
        })
        // Idling the main looper delivers the simulated fix to the screen's listeners before the
        // activity is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun open(category: Int, date: String, north: Double = 0.0) = open(report(category, date), north)

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Clears the box, then appends one character at a time as a keyboard would, so input filters
     * and watchers judge each key separately. That is why typing 1.2.345 leaves 1.23 in the
     * reading test.
     */
    private fun Activity.type(id: Int, keys: String) {
        val box = findViewById<EditText>(id)
        box.setText("")
        keys.forEach { box.append(it.toString()) }
    }

    /**
     * Clicks the view, then idles the main looper, so that the dialogs, toasts and started
     * activities posted by the click exist before the caller checks for them.
     */
    private fun Activity.tap(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Whether the view shows the dark photo the camera took (the placeholder is light). */
    private fun Activity.showsThePhoto(id: Int): Boolean {
        // Draws the view into a bitmap of its own size and samples the centre pixel. The camera's
        // photo is Color.DKGRAY, whose red is 0x44 (68) and so under 0x60 (96); a light
        // placeholder is above that value.
        val view = findViewById<View>(id)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return Color.red(bitmap.getPixel(view.width / 2, view.height / 2)) < 0x60
    }

    /**
     * Throws if no alert has been shown, because a null result cannot be cast to AlertDialog.
     */
    private fun latestAlert() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    /** Takes the photo as the user would: tap the photo box, the picker has the camera write it. */
    private fun Activity.takePhoto(id: Int) {
        tap(id)
        // The tap must start the image picker for a result; its intent is checked and then used to
        // build the picker activity itself.
        val pick = shadowOf(this).nextStartedActivityForResult
        assertEquals(ImageGridActivity::class.java.name, pick.intent.component!!.className)
        val picker = Robolectric.buildActivity(ImageGridActivity::class.java, pick.intent).setup().get()
        // Once set up, the picker launches the camera, whose EXTRA_OUTPUT Uri is where it expects
        // the photo to be written.
        val camera = shadowOf(picker).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        val output = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Acts as the camera by writing a 320×240 dark grey JPEG through the content resolver to
        // that Uri, which is what showsThePhoto later detects.
        app.contentResolver.openOutputStream(output)!!.use {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.DKGRAY) }
                .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // RESULT_OK from the camera must make the picker finish with its own result, which is then
        // handed to the report with the picker's result code and intent.
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null)
        assertTrue(picker.isFinishing)
        shadowOf(this).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Draws the screen, and the dialog over it, to target/screens/[name].png. */
    private fun Activity.save(name: String, dialog: Dialog? = null) {
        val root = window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        // A dialog lives in its own window, so root.draw leaves it out. When one is given, the
        // screen is dimmed with black at alpha 0x99 and the dialog's decor is drawn centred over
        // it.
        dialog?.window?.decorView?.let {
            canvas.drawColor(0x99000000.toInt())
            canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
            it.draw(canvas)
        }
        bitmap.writeScreen(name)
    }

    @Test
    fun aNewDayOpensTheReadingOfItsPunchAndShowsTheRestReadOnly() {
        // Category 1 on a fresh day opens the start reading and the change-car box. Category 2 on
        // the same date keeps the start box disabled and showing a dash, and opens only the end
        // reading.
        val clockIn = open(1, "2031-01-06")
        assertTrue(clockIn.findViewById<View>(R.id._up_NumberInput).isEnabled)
        assertEquals(View.VISIBLE, clockIn.findViewById<View>(R.id._change_car).visibility)
        assertEquals("Changes used this month: 0", clockIn.text(R.id._change_car_count))
        assertEquals(View.VISIBLE, clockIn.findViewById<View>(R.id._down_shadow).visibility)
        clockIn.save("odometer-form")

        val clockOut = open(2, "2031-01-06")
        assertFalse(clockOut.findViewById<View>(R.id._up_NumberInput).isEnabled)
        assertEquals("—", clockOut.text(R.id._up_NumberInput))
        assertTrue(clockOut.findViewById<View>(R.id._down_NumberInput).isEnabled)
        assertEquals(View.GONE, clockOut.findViewById<View>(R.id._change_car).visibility)
        assertEquals("A day's mileage over 450 km needs an explanation", clockOut.text(R.id._mile_tips))
    }

    @Test
    fun theReadingKeepsTwoDecimalsSevenWholeDigitsAndNoLeadingZeros() {
        val report = open(2, "2031-02-03")
        val typed = { keys: String -> report.type(R.id._down_NumberInput, keys); report.text(R.id._down_NumberInput) }
        // Each key is judged on its own. The second dot and any digit past two decimals are
        // dropped, so 1.2.345 gives 1.23. An eighth whole digit is dropped, so 12345678.8 gives
        // 1234567.8. A second leading zero is refused, so 00 gives 0, and a leading dot gains a
        // zero, so .5 gives 0.5.
        assertEquals("1.23", typed("1.2.345"))
        assertEquals("1234567.8", typed("12345678.8"))
        assertEquals("0", typed("00"))
        assertEquals("0.5", typed(".5"))
    }

    @Test
    fun theChangeCarBoxRefusesATapWhenTheMonthsChangesAreUsed() {
        // The month's changes are used up through the services before any screen opens. Days 1 to
        // 3 each get an uploaded photo and a mileage record reading 1000 × day, and every record
        // must come back with code 1.
        val php = fetchCallUrl(urlType = "php")
        val photo = File(app.cacheDir, "odometer.jpg")
        for (day in 1..3) {
            // The upload deletes the photo it sent.
            photo.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            // Signing data for the object comes from the php endpoint, then the file is uploaded
            // with it. The signed object key is the image the mileage record cites.
            val signed = NetWorkService.newInstance<UploadService>(php).getPhotoPre("miles/upload", "SMI_odometer.jpg").execute().body()!!.data
            toUploadFile(app, signed.endpoint, signed.access_key_id, signed.signature, signed.bucket_name, signed.object_key, photo.path, signed.date, true)
            assertEquals(1, NetWorkService.newInstance<OdometerService>(php).submitMileage(
                OdometerBody("2031-03-0$day", 1000L * day, 1, mutableListOf(ImageKey(signed.object_key)), 1)).execute().body()!!.code)
        }
        val report = open(1, "2031-03-04")
        assertEquals("Changes used this month: 3", report.text(R.id._change_car_count))
        val box = report.findViewById<CheckBox>(R.id._change_car)
        // A real touch down and up is dispatched instead of performClick, so that the box's touch
        // handling gets the chance to refuse the tap before the box toggles.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        box.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5f, 5f, 0))
        assertFalse(box.isChecked)
        assertEquals("This month's vehicle changes are used up", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun thePhotoBoxTakesThePhotoThroughThePicker() {
        val report = open(1, "2031-04-01")
        report.takePhoto(R.id.odometerPhoto)
        until { report.showsThePhoto(R.id.odometerPhoto) }
        // A non-empty file in the app's external pictures folder shows that the JPEG written to
        // the camera's Uri landed where the report reads it.
        assertTrue(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.any { it.length() > 0 })
        report.type(R.id._up_NumberInput, "8.5")
        report.tap(R.id._submit_photo)
        // The confirm dialog repeats the typed reading so that the user can check it before
        // sending.
        assertEquals("8.5", latestAlert().findViewById<TextView>(R.id._mile_confrim_num).text.toString())
    }

    @Test
    fun aRefusedUploadSignClosesTheLoadingDialog() {
        val report = open(1, "2031-08-01")
        report.takePhoto(R.id.odometerPhoto)
        report.type(R.id._up_NumberInput, "8.5")
        // The staff signs in on another phone, which ends this one's session.
        NetWorkService.newInstance<LoginService>(fetchCallUrl()).login(LoginRequestBody("21001", "210101")).execute()
        // Submitting opens the confirm dialog, and its confirm button starts the upload, whose
        // signing request now fails because the session has ended.
        report.tap(R.id._submit_photo)
        latestAlert().findViewById<View>(R.id._mile_confrim).performClick()
        until { ShadowToast.getTextOfLatestToast() == "Your account has signed in on another device" }
        // The single report fragment's loadingDialog must be hidden once the refusal toast has
        // appeared.
        assertFalse(report.supportFragmentManager.fragments.filterIsInstance<OdometerReportFragment>().single().loadingDialog.isShowing)
    }

    @Test
    fun turningThePhoneShowsTheDaysRecordAgain() {
        // The test keeps the controller rather than the activity so that recreate() can rebuild
        // the screen as a rotation would. The first wait lets the original load finish before the
        // rebuild.
        val screen = Robolectric.buildActivity(BackYardShellActivity::class.java, report(1, "2031-09-01")).setup()
        until { screen.get().text(R.id._change_car_count).isNotEmpty() }
        val turned = screen.recreate().get()
        until { turned.text(R.id._change_car_count) == "Changes used this month: 0" }
    }

    @Test
    fun submittingOutOfRangeWithoutOutPunchIsRefusedAndCloses() {
        // A category 2 report opened a kilometre away is refused, and the alert's positive button
        // finishes the report instead of leaving it open.
        val report = open(2, "2031-05-02", north = 1000.0)
        report.tap(R.id._submit_photo)
        val alert = latestAlert()
        assertEquals("You are outside the clock-in range", shadowOf(alert).message)
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(report.isFinishing)
    }

    @Test
    fun submittingWithoutTheReadingOrThePhotoShowsItsHint() {
        // The reading is checked before the photo, so the photo hint appears only once a reading
        // has been typed.
        val report = open(1, "2031-06-01")
        report.tap(R.id._submit_photo)
        assertEquals("Please enter the odometer reading", ShadowToast.getTextOfLatestToast())
        report.type(R.id._up_NumberInput, "12.5")
        report.tap(R.id._submit_photo)
        assertEquals("Please take a photo of the odometer", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backBeforeSubmittingAsksForTheMileage() {
        val report = open(1, "2031-07-01")
        // Back is intercepted: it raises an alert and leaves the activity running.
        report.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Please submit the mileage first", shadowOf(latestAlert()).message)
        assertFalse(report.isFinishing)
    }

    /**
     * Behind the licence check: the face step's photo is uploaded and verified, and the report
     * opens with the punch; its reading and photo go up, then the punch, and the success dialog
     * counts down to the read-only report and, the car having changed, the vehicle-info page.
     */
    @Test
    fun aVerifiedFaceOpensTheReportWhoseSubmitRecordsReadingAndPunch() {
        signIn("21004", "210404") // whom no other test clocks in
        // The new store's position is set before the face step and report() read it.
        lat = 10.3157
        lng = 123.8854
        // Taken at UTC+8, so the punch date does not depend on the machine's time zone.
        val today = LocalDate.now(ZoneOffset.ofHours(8)).toString()
        val face = Robolectric.buildActivity(BackYardShellActivity::class.java, Intent(app, BackYardShellActivity::class.java)
            .putExtra("fragment_class_name", DistinguishFragment::class.java.name)).setup().get()
        val step = face.supportFragmentManager.fragments.filterIsInstance<DistinguishFragment>().single()
        // These fields are set by hand in place of the face step's earlier stages. NowLocation
        // takes the longitude first, and both values as strings.
        step.mType = 1
        step.mDate = today
        step.mDistinguishLocation = NowLocation(lng.toString(), lat.toString())
        step.mDistanceLimitFace = 200.0
        step.imagePath = File(app.cacheDir, "face.jpg").apply {
            outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }.path
        // detectDone uploads and checks the face photo, finishes the face screen and starts the
        // report. The started intent is then compared through AttendanceBody's equality, with null
        // rather than false as its last value.
        step.detectDone()
        until { face.isFinishing }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AttendanceBody(1, today, lat, lng, 200.0, null),
            intent.getBundleExtra("params")!!.getSerializable("attendance"))

        val report = open(intent)
        report.type(R.id._up_NumberInput, "4096.40")
        report.takePhoto(R.id.odometerPhoto)
        // Ticking change car makes the flow end on the vehicle-info page once the punch succeeds.
        report.findViewById<CheckBox>(R.id._change_car).performClick()
        until { report.showsThePhoto(R.id.odometerPhoto) }
        report.save("odometer-filled")
        report.tap(R.id._submit_photo)
        val confirm = latestAlert()
        assertEquals("4096.40", confirm.findViewById<TextView>(R.id._mile_confrim_num).text.toString())
        confirm.findViewById<View>(R.id._mile_confrim).performClick()

        // The wait is for an alert other than the confirm whose close button has a label, meaning
        // the success dialog has set its countdown text.
        until { latestAlert() != confirm && latestAlert().findViewById<TextView>(R.id._close)?.text?.isNotEmpty() == true }
        val success = latestAlert()
        assertTrue(success.findViewById<TextView>(R.id._tips_success).text.startsWith("Clocked successfully at"))
        // The close label counts down, so any value from 1 to 3 seconds matches.
        assertTrue(success.findViewById<TextView>(R.id._close).text.matches(Regex("I know\\([1-3] s\\)")))
        report.save("odometer-success", success)
        // After the countdown the dialog closes and VehicleInfoFragment is added, because the car
        // changed; the report then reloads as read-only.
        until { !success.isShowing && report.supportFragmentManager.fragments.any { it is VehicleInfoFragment } }
        until { !report.findViewById<View>(R.id._up_NumberInput).isEnabled }
        // The server holds the typed kilometres as whole metres: 4096400, not a metre short.
        assertEquals("4096.4", report.text(R.id._up_NumberInput))
        assertEquals(View.GONE, report.findViewById<View>(R.id._change_car).visibility)
        assertEquals(View.INVISIBLE, report.findViewById<View>(R.id._submit_photo).visibility)
        // Back on the main screen, the attendance tab shows the new clock-in time.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until { home.findViewById<TextView>(R.id._clock_in_time).isShown }
        assertFalse(home.findViewById<View>(R.id._clock_in).isEnabled)
    }
}
