/*
 * Robolectric tests that fill in and submit the login form as staff 21001 against the backend
 * started before each test. They check what follows: the main tabs, the server's error toast, the
 * agreement hint, the update dialog and APK download, and the clock-skew dialog. Others cover
 * re-login on return to the foreground, logout, and skipping login for a saved user. Screens are
 * named by class and built through Robolectric. Every wait goes through until, which advances the
 * looper and real time together. png draws any showing dialog and a rebuilt toast over the
 * activity's own drawing.
 */
package com.velmebex.backyard.login

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.Gravity
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import backend.Server
import com.velmebex.backyard.ph.R
import com.velmebex.core.app.fetchCallUrl
import com.velmebex.core.net.NetWorkService
import com.velmebex.express.login.LoginService
import com.velmebex.express.login.data.LoginRequestBody
import com.velmebex.express.user.UserDataServiceFileImpl
import com.velmebex.testing.writeScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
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
import org.robolectric.util.ReflectionHelpers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.time.Duration

/**
 * The login jobs, typed and tapped on the app's screens against the stand-in backend; each writes
 * a PNG of what it shows to target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LoginTest {
    private val app = RuntimeEnvironment.getApplication()
    private val users get() = UserDataServiceFileImpl.getInstance()
    // By name: both screens join the build only with the whole app (see pom.xml).
    private val loginActivity = "com.velmebex.backyard.login.LoginActivity"
    private val mainActivity = "com.velmebex.backyard.MainActivity"

    /**
     * Builds the named activity and takes it through create, start and resume. Callers either call
     * get() for the activity or keep the controller to drive its lifecycle.
     */
    @Suppress("UNCHECKED_CAST")
    private fun screen(name: String, intent: Intent? = null) =
        Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()

    @Before
    fun setUp() {
        // Every test talks to the backend, so it is started before anything else.
        Server.start()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** Publishes an app version on the server, as its release console does. */
    private fun publish(version: String) {
        val json = """{"version": "$version", "compulsory": false, "release_note": "Faster clock-in."}"""
        // Uses a plain client rather than the app's, so the publish goes straight to the release
        // endpoint; the response is closed at once.
        OkHttpClient().newCall(Request.Builder().url("https://release-web.example/app_version/publish")
            .post(json.toRequestBody("application/json".toMediaType())).build()).execute().close()
    }

    /**
     * The screen as the phone shows it: the activity, the dialog on top, and a text toast as the
     * system draws it (Robolectric keeps only its text).
     */
    private fun Activity.png(name: String) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // a dialog just shown lays out
        val view = window.decorView
        view.jumpDrawablesToCurrentState() // the check box's tick, at the end of its animation
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        // Draws a view centred across the width at height y on the same canvas, then restores the
        // canvas transform.
        fun over(v: View, y: Int) {
            canvas.save()
            canvas.translate((view.width - v.width) / 2f, y.toFloat())
            v.draw(canvas)
            canvas.restore()
        }
        dialog()?.takeIf { it.isShowing }?.window?.decorView?.let {
            // An alpha of 0x99 is 153 of 255, about 60% opacity, which dims the activity behind
            // the dialog.
            canvas.drawColor(0x99000000.toInt())
            over(it, (view.height - it.height) / 2)
        }
        ShadowToast.getLatestToast()?.let { toast ->
            val text = TextView(this).apply {
                text = ShadowToast.getTextOfLatestToast()
                setTextColor(Color.WHITE)
                setBackgroundColor(0xDD333333.toInt())
                setPadding(32, 20, 32, 20)
                // The toast text may use at most four fifths of the width. A height spec of 0 is
                // UNSPECIFIED, so the text takes the height it needs.
                measure(View.MeasureSpec.makeMeasureSpec(view.width * 4 / 5, View.MeasureSpec.AT_MOST), 0)
                layout(0, 0, measuredWidth, measuredHeight)
            }
            // Centre-gravity toasts sit mid-screen, and others sit at four fifths of the height.
            // On this 640dp xhdpi screen of 1280 px, that puts the top at y = 1024.
            over(text, if (toast.gravity == Gravity.CENTER) (view.height - text.height) / 2 else view.height * 4 / 5)
        }
        bitmap.writeScreen(name)
    }

    /**
     * Tries up to 300 times, each advancing the looper 50 ms and sleeping 20 ms. That is about 15
     * s of looper time and at least 6 s of real time before it fails with the what message.
     */
    private fun until(what: String, done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
        fail(what)
    }

    /**
     * Returns right after tapping login without waiting; callers wait for whatever the tap leads
     * to.
     */
    private fun login(password: String = "210101", agree: Boolean = true): Activity {
        val activity = screen(loginActivity).get()
        activity.findViewById<EditText>(R.id.userName).setText("21001")
        activity.findViewById<EditText>(R.id.userPass).setText(password)
        if (agree) activity.findViewById<CheckBox>(R.id._login_agreement_check).performClick()
        if (agree && password == "210101") activity.png("login-filled-in")
        activity.findViewById<View>(R.id.login).performClick()
        return activity
    }

    /** A user signed in earlier, as the login screen saves it. */
    private fun savedUser(name: String = "Maria Santos") = users.saveUserInfo(
        NetWorkService.newInstance(LoginService::class.java, fetchCallUrl())
            .login(LoginRequestBody("21001", "210101")).execute().body()!!.data.copy(staff_info_name = name))

    /**
     * The latest dialog in the run, whether or not it is still showing.
     */
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?

    @Test
    fun staffLogsInToTheMainTabs() {
        login()
        // The login reply arrives asynchronously. The main screen is then built from the intent
        // the login screen started.
        until("MainActivity started") { shadowOf(app).peekNextStartedActivity() != null }
        val main = screen(mainActivity, shadowOf(app).nextStartedActivity).get()
        // The saved user now carries the logged-in staff id.
        assertEquals(21001L, users.userInfo!!.staff_info_id)
        assertTrue(main.findViewById<View>(R.id._mineTabButton).isShown)
        main.png("login-main-tabs")
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        val activity = login(password = "nope")
        until("a toast") { ShadowToast.getLatestToast() != null }
        assertEquals("Wrong staff ID or password", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // A rejected login saves no user.
        assertNull(users.userInfo)
        activity.png("login-wrong-password")
    }

    @Test
    fun untickedAgreementShowsItsHint() {
        val activity = login(agree = false)
        // The hint appears without any server call, so no wait is needed before reading the toast.
        assertEquals(app.getString(R.string.please_check_agreement), ShadowToast.getTextOfLatestToast())
        // Nothing is started while the agreement is unticked.
        assertNull(shadowOf(app).nextStartedActivity)
        activity.png("login-agreement-hint")
    }

    @Test
    fun newVersionOffersTheApkAndDownloadsIt() {
        publish("1.1.0")
        try {
            val activity = login()
            until("the update dialog") { dialog() != null }
            assertEquals(app.getString(R.string.new_version_found), shadowOf(dialog()).title)
            activity.png("login-update-dialog")
            // FileProvider keeps the roots of the first app it served (an earlier test's temp dirs).
            ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
            // Accepting the update downloads the APK, then starts the installer with the
            // package-archive MIME type.
            dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            until("the installer") { shadowOf(app).peekNextStartedActivity()?.type == "application/vnd.android.package-archive" }
            // The downloaded file must exist and be non-empty in the app's external downloads
            // directory.
            assertTrue(File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "flash_express.apk").length() > 0)
        } finally {
            // Put back even after a failure, so later logins don't meet the update dialog.
            publish("1.0.0")
        }
    }

    // Instrumented, the login screen reads Robolectric's clock, which is far from the server's.
    @Test
    @Config(instrumentedPackages = ["com.velmebex.backyard.login"])
    fun clockSkewShowsTheTimeError() {
        val activity = login()
        until("the time-error dialog") { dialog() != null }
        activity.png("login-time-error")
        // The dialog's message is found by its text, inside the dialog's own window.
        val text = dialog()!!.window!!.decorView.findViewWithText(app.getString(R.string.timeError))
        assertTrue(text.isShown)
        assertNull(users.userInfo)
        // Tapping the knows button opens the system date settings so the clock can be corrected.
        dialog()!!.window!!.decorView.findViewWithText(app.getString(R.string.knows)).performClick()
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun backInFrontReloginRefreshesTheUser() {
        savedUser(name = "stale")
        // The saved name is stale, so the server's name can only replace it if returning the
        // screen to the foreground logs in again.
        val main = screen(mainActivity)
        main.pause().stop()
        main.start().resume()
        until("the user refreshed") { users.userInfo?.staff_info_name == "Maria Santos" }
    }

    @Test
    fun logoutFromTheMineTabClearsTheUser() {
        savedUser()
        val main = screen(mainActivity).get() as FragmentActivity
        main.findViewById<View>(R.id._mineTabButton).performClick()
        // The logout view belongs to the mine tab, so it may be null until that tab's fragment is
        // shown.
        until("the mine tab") { main.findViewById<View>(R.id.v_fragment_mine_logout)?.isShown == true }
        main.findViewById<View>(R.id.v_fragment_mine_logout).performClick()
        main.png("login-logout-confirm")
        // Confirming the logout starts the login screen and clears the saved user.
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until("the login screen") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(loginActivity, shadowOf(app).nextStartedActivity.component!!.className)
        assertNull(users.userInfo)
    }

    @Test
    fun savedUserGoesStraightToTheMainScreen() {
        savedUser()
        val login = screen(loginActivity).get()
        // With a saved user, the login screen starts the main screen and finishes itself during
        // setup, so there is nothing to wait for.
        assertEquals(mainActivity, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)
    }

    /**
     * Finds the one TextView showing exactly this text; single fails if there is none or more than
     * one.
     */
    private fun View.findViewWithText(text: String): View {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.single { it is TextView }
    }
}
