/*
 * Robolectric tests that sign in as seeded staff, open the main screen's attendance tab and drive
 * clock-in, clock-out, the scan icon, the shortcuts and the punch map by clicking real views. The
 * helpers chain together. home signs in and waits for the server's date. map clicks clock in,
 * confirms any reminder and builds the location screen from the intent that was started. fix feeds
 * one GPS location to the shadow location manager. grant answers a permission prompt, and only
 * works when that prompt is the app's latest request and its dialog intent is the next started
 * activity. Asynchronous replies are awaited with until, which takes a condition.
 */
package com.velmebex.backyard.attendance

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import com.velmebex.backyard.MainActivity
import com.velmebex.backyard.attendance.loaction.LocationActivity
import com.velmebex.backyard.attendance.loaction.LocationFragment
import com.velmebex.backyard.ph.R
import com.velmebex.backyard.scan.ScanActivity
import com.velmebex.core.app.ApplicationHolder
import com.velmebex.core.net.OKHttpWrapper
import com.velmebex.core.netx.SingleResult
import com.velmebex.express.attendance.AttendanceDataSource
import com.velmebex.express.attendance.AttendanceRepository
import com.velmebex.express.attendance.data.AttendanceBody
import com.velmebex.express.web.FlashWebActivity
import com.velmebex.message.ui.DialogMessageActivity
import com.velmebex.testing.showQrCode
import com.velmebex.testing.signIn
import com.velmebex.testing.until
import com.velmebex.testing.webCall
import com.velmebex.testing.writeScreen
import com.velmebex.widget.titlebar.TitleBar
import java.io.File
import java.net.ConnectException
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
 * The attendance jobs, driven on the app's screens against the backend stand-in (seed.json):
 * 21001 (no field punch, an unread must-read message), 21002 (cash to remit, PDPA not agreed,
 * field punch) and 21003 (who can't clock from the app) keep the states each test needs, whatever
 * the order. Each screen the jobs show is written to target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AttendanceJobsTest {
    /**
     * Read on every access instead of being kept in a field.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * At about 111 km per degree of latitude, the tests' offsets of +0.0005 come to roughly 55 m,
     * inside the range, and +0.02 to roughly 2.2 km, outside it.
     */
    private val store = 14.5547 to 121.0244 // PH-MNL-01, range 200 m

    /**
     * Runs the main-looper tasks that are due now; delayed tasks are left waiting.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The main screen as it opens after login, on its attendance tab, once the server's status is shown. */
    private fun home(staff: String, password: String): MainActivity {
        signIn(staff, password)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The attendance tab asks for location at its first showing.
        if (app.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) grant(main)
        // The date label stays empty until the status reply arrives, so a non-empty date means the
        // tab has loaded.
        until { main.findViewById<TextView>(R.id._date).text.isNotEmpty() }
        return main
    }

    /**
     * Null when no dialog has been shown or the latest one has been dismissed, so a closed dialog
     * is not mistaken for a new one.
     */
    private fun alert() = (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?)?.takeIf { it.isShowing }

    /** Answers the app's last permission request with a grant, as the system dialog does (its result ends the request). */
    private fun grant(activity: Activity) {
        // Read before granting, because the shadow keeps the permissions the activity asked for
        // last.
        val request = shadowOf(activity).lastRequestedPermission
        val dialog = shadowOf(app).nextStartedActivity
        // This also takes the started intent off the queue, so later nextStartedActivity checks
        // see what comes after the prompt.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, dialog.action)
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // A zero-filled IntArray means PERMISSION_GRANTED, which is 0, for every requested name.
        // It is delivered to the activity as the system dialog's own result.
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(request.requestedPermissions.size)))
        idle()
    }

    /** Clock in on the home (confirming the server's reminder, if any) opens the punch map. */
    private fun map(staff: String, password: String): LocationActivity {
        home(staff, password).findViewById<View>(R.id._clock_in).performClick()
        // The server may answer with a reminder dialog or open the map straight away, so this
        // waits for whichever happens first.
        until { alert() != null || shadowOf(app).peekNextStartedActivity() != null }
        // Confirms the reminder when one is showing and does nothing otherwise.
        alert()?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        until { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        // The location screen hosts a fragment that this extra names, so the right one has to be
        // requested.
        assertEquals(LocationFragment::class.java.name, intent.getStringExtra("fragment_class_name"))
        // Built from the captured intent so its extras reach the activity.
        return Robolectric.buildActivity(LocationActivity::class.java, intent).setup().get()
    }

    /**
     * Sends one fix with 5 m accuracy, stamped with the current wall time and elapsed realtime so
     * it reads as fresh. The mock argument marks it as coming from a mock provider.
     */
    private fun fix(lat: Double, lng: Double, mock: Boolean = false) {
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lng
            accuracy = 5f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            isMock = mock
        })
        // Lets the location callbacks posted to the main looper run before the caller asserts.
        idle()
    }

    /**
     * Empty until a fix has been judged, then it holds the normal-punch or abnormal-punch text.
     */
    private fun LocationActivity.distance() = findViewById<TextView>(R.id._distance).text.toString()

    @Test
    fun homeShowsTheServersDateAndClockInTime() {
        signIn("21003", "210303")
        // Creates an attendance record for 21003 through the repository before the screen loads,
        // so the home screen has a clock-in time to show.
        runBlocking { AttendanceRepository(AttendanceDataSource()).attendanceCreate(AttendanceBody(1, null, null, null, null, null)) }
        val main = home("21003", "210303")
        // The expected date is today at UTC+8, so it can differ from the local date near midnight
        // in other zones.
        assertEquals(LocalDate.now(ZoneOffset.ofHours(8)).toString(), main.findViewById<TextView>(R.id._date).text)
        val inTime = main.findViewById<TextView>(R.id._clock_in_time)
        assertTrue(inTime.isShown)
        assertTrue(inTime.text.matches(Regex("Clocked:\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))
        assertFalse(main.findViewById<View>(R.id._clock_in).isEnabled)
        // Whether or not the account has clocked out, the clock-out button is disabled exactly
        // when the clock-out time is shown.
        assertEquals(!main.findViewById<View>(R.id._clock_out).isEnabled, main.findViewById<View>(R.id._clock_out_time).isShown)
        main.writeScreen("attendance-home")
    }

    @Test
    fun shortcutsOpenTheirWebPages() {
        val main = home("21001", "210101")
        // Each shortcut must open the web screen at the app's web host followed by its hash route.
        mapOf(R.id._reissue to "#/ReplenishmentCard", R.id._leave to "#/Leave", R.id._alarm to "#/AlarmClock",
            R.id._calendar to "#/Calendar").forEach { (id, path) ->
            main.findViewById<View>(id).performClick()
            // nextStartedActivity also removes the intent, so each round checks only the page its
            // own click opened.
            val page = shadowOf(app).nextStartedActivity
            assertEquals(FlashWebActivity::class.java.name, page.component!!.className)
            assertEquals(ApplicationHolder.appConfig().getAppHostUrl(false) + path, page.getStringExtra(FlashWebActivity.WEB_PARAM_URL))
        }
    }

    /** The scan icon, past the camera permission, opens the scanner; the QR code it reads is routed as a link. */
    @Test
    fun scanIconReadsTheQrCodeOfAnAuthLinkAndLogsItsTicketIn() {
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val main = home("21001", "210101")
        // Asks the backend for a new QR ticket, whose status is checked at the end.
        val qrcode = webCall("qrcode/create", post = true).getString("qrcode")
        main.findViewById<TitleBar>(R.id.titleBar).imageRight.performClick()
        // Answers the camera prompt that the scan icon raises.
        grant(main)
        val scanner = Robolectric.buildActivity(ScanActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        scanner.writeScreen("scan")
        // Hands the scanner the content as if the camera had read it. The scanner finishes and
        // starts a second ScanActivity, for a result, to handle the link.
        scanner.showQrCode("flashbackyard://fe/auth?qrcode=$qrcode")
        assertTrue(scanner.isFinishing)
        val login = Robolectric.buildActivity(ScanActivity::class.java, shadowOf(scanner).nextStartedActivityForResult.intent).setup().get()
        val status = login.findViewById<TextView>(R.id._tv_login_status)
        // The status text moves from the confirm hint to success only after server replies, so
        // each step waits on it.
        until { status.text == login.getString(R.string.scan_login_confirm_hint) }
        login.findViewById<View>(R.id._tv_scan_login).performClick()
        until { status.text == login.getString(R.string.scan_login_success) }
        login.writeScreen("qr-login")
        // The ticket's status on the server must now read 2.
        assertEquals(2, webCall("qrcode/status?qrcode=$qrcode").getInt("status"))
    }

    @Test
    fun clockInShowsTheRemittanceReminderThenOpensTheMap() {
        home("21002", "210202").findViewById<View>(R.id._clock_in).performClick()
        until { alert() != null }
        assertEquals("1,250.50 PHP cash on delivery is not remitted yet. Please remit it at the counter.",
            shadowOf(alert()).message.toString())
        // Nothing is started while the reminder is up; the map opens only after it is confirmed.
        assertNull(shadowOf(app).peekNextStartedActivity())
        alert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until { shadowOf(app).peekNextStartedActivity() != null }
        val map = shadowOf(app).nextStartedActivity
        assertEquals(LocationActivity::class.java.name, map.component!!.className)
        // The clock type travels inside the params bundle, and CLOCK_IN selects the clock-in
        // punch.
        assertEquals(LocationFragment.CLOCK_IN, map.getBundleExtra("params")!!.getInt("CLOCK_TYPE"))
    }

    /** The network drops for the remittance check: the button stays free, and a tap once it is back goes on. */
    @Test
    fun clockInAfterANetworkErrorCanBeTappedAgain() {
        var offline = false
        // The app's shared OkHttp client is held in a static field. It is swapped for one whose
        // interceptor fails every call while offline is true.
        val shared = OKHttpWrapper::class.java.getDeclaredField("mOKHttpClient").apply { isAccessible = true }
        val client = OKHttpWrapper.getClientInstance()
        // Built from the existing client, so it keeps that client's settings and only adds the
        // failing interceptor.
        shared.set(null, client.newBuilder().addInterceptor { if (offline) throw ConnectException("offline") else it.proceed(it.request()) }.build())
        try {
            val clockIn = home("21002", "210202").findViewById<View>(R.id._clock_in)
            offline = true
            clockIn.performClick()
            // A ConnectException shows the unreachable-network toast, and the button must still
            // accept the next tap.
            until { ShadowToast.getTextOfLatestToast() == app.getString(R.string.network_is_unreachable) }
            offline = false
            clockIn.performClick()
            until { alert() != null }
        } finally {
            // Puts back the original client even when an assertion fails; otherwise the failing
            // interceptor would stay in later tests.
            shared.set(null, client)
        }
    }

    @Test
    fun clockOutWithAnUnreadMessageOpensTheMessageInstead() {
        home("21001", "210101").findViewById<View>(R.id._clock_out).performClick()
        until { shadowOf(app).peekNextStartedActivity() != null }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(DialogMessageActivity::class.java.name, started.component!!.className)
        // The message screen receives the unread message's id under this key.
        assertEquals("m1001", started.getStringExtra("message_id_key"))
    }

    @Test
    fun aFixInTheRangeAllowsANormalPunch() {
        val map = map("21002", "210202")
        // About 55 m north of the store, which is inside its range.
        fix(store.first + 0.0005, store.second)
        until { map.distance().isNotEmpty() }
        assertEquals(map.getString(R.string.normal_punch), map.distance())
        // A normal punch enables the confirm button.
        assertTrue(map.findViewById<View>(R.id._to_attendance).isEnabled)
        map.writeScreen("attendance-map")
    }

    @Test
    fun aFixOutsideTheRangeIsAbnormalAndCantPunchWithoutFieldPunch() {
        val map = map("21001", "210101")
        // About 2.2 km away. Without field punch, 21001 cannot confirm a punch from there.
        fix(store.first + 0.02, store.second)
        until { map.distance().isNotEmpty() }
        assertEquals(map.getString(R.string.abnormal_punch), map.distance())
        assertFalse(map.findViewById<View>(R.id._to_attendance).isEnabled)
        map.writeScreen("attendance-map-outside")
    }

    @Test
    fun aMockFixIsBlocked() {
        val map = map("21002", "210202")
        // Placed exactly at the store, so only the mock flag can cause the refusal.
        fix(store.first, store.second, mock = true)
        assertEquals(map.getString(R.string.exceptional_location), shadowOf(alert()).message.toString())
        // A blocked fix never gets a distance shown.
        assertTrue(map.distance().isEmpty())
        // Back presses and outside taps cannot dismiss the dialog; only its button closes the map.
        assertFalse(shadowOf(alert()).isCancelable)
        alert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(map.isFinishing)
    }

    @Test
    fun confirmingThePunchAsksForTheCameraThenTheFaceStepShowsTheLicenceRefusal() {
        val map = map("21002", "210202")
        fix(store.first, store.second)
        // The button is enabled only after a fix inside the range has been judged.
        until { map.findViewById<View>(R.id._to_attendance).isEnabled }
        map.findViewById<View>(R.id._to_attendance).performClick()
        assertEquals(map.getString(R.string.confirm_clock_msg), shadowOf(alert()).message.toString())
        alert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Confirming the punch asks for the camera, which the face step needs.
        assertTrue(Manifest.permission.CAMERA in shadowOf(map).lastRequestedPermission.requestedPermissions)
        grant(map)
        // Without a licence, the face step stops at this toast. The distinguish fragment stays on
        // screen and nothing else is started.
        until { ShadowToast.getTextOfLatestToast() == "No licence is issued for this application" }
        assertTrue(map.supportFragmentManager.fragments.any { it is DistinguishFragment })
        assertNull(shadowOf(app).peekNextStartedActivity())
        map.writeScreen("attendance-face")
    }

    /** Behind the licence: the face step as if the liveness check had taken the photo (legacy graphics decode it on JDK 17). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    fun theDutyPhotoIsUploadedAndVerified() {
        signIn("21003", "210303")
        // Opens the location screen directly on PunchFragment, skipping the map and the face
        // detection.
        val shell = Robolectric.buildActivity(LocationActivity::class.java,
            Intent(app, LocationActivity::class.java).putExtra("fragment_class_name", PunchFragment::class.java.name)).setup().get()
        val punch = shell.supportFragmentManager.fragments.first { it is PunchFragment } as PunchFragment
        val photo = File(app.cacheDir, "face.jpg")
        // Writes a 64×64 JPEG to the cache directory as the photo the face step would have taken.
        photo.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        punch.imagePath = photo.path
        // imagePath is set first because detectDone is what sends the photo on.
        punch.detectDone()
        until { punch.mViewModel.imageVerifyResult.value != null }
        assertTrue(punch.mViewModel.uploadPhotoKeyResult.value!!.peekContent()!!.matches(Regex(".*_duty_\\d+\\.jpg")))
        // A successful verification carries code 1.
        assertEquals(1, (punch.mViewModel.imageVerifyResult.value!!.peekContent() as SingleResult.Success).code)
    }
}
