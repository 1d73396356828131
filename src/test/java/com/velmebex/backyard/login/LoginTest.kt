package com.velmebex.backyard.login

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import backend.Server
import com.velmebex.backyard.ph.R
import com.velmebex.core.app.fetchCallUrl
import com.velmebex.core.net.NetWorkService
import com.velmebex.express.login.LoginService
import com.velmebex.express.login.data.LoginRequestBody
import com.velmebex.express.user.UserDataServiceFileImpl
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The login jobs, typed and tapped on the app's screens against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val app = RuntimeEnvironment.getApplication()
    private val users get() = UserDataServiceFileImpl.getInstance()
    // By name: both screens join the build only with the whole app (see pom.xml).
    private val loginActivity = "com.velmebex.backyard.login.LoginActivity"
    private val mainActivity = "com.velmebex.backyard.MainActivity"

    @Suppress("UNCHECKED_CAST")
    private fun screen(name: String, intent: Intent? = null) =
        Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()

    @Before
    fun setUp() {
        Server.start()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        version("1.1.0") // the server's current version: no update offered
    }

    private fun version(name: String) {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = name
    }

    private fun until(what: String, done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
        fail(what)
    }

    private fun login(password: String = "yard2101", agree: Boolean = true): Activity {
        val activity = screen(loginActivity).get()
        activity.findViewById<EditText>(R.id.userName).setText("21001")
        activity.findViewById<EditText>(R.id.userPass).setText(password)
        activity.findViewById<CheckBox>(R.id._login_agreement_check).isChecked = agree
        activity.findViewById<View>(R.id.login).performClick()
        return activity
    }

    /** A user signed in earlier, as the login screen saves it. */
    private fun savedUser(name: String = "Maria Santos") = users.saveUserInfo(
        NetWorkService.newInstance(LoginService::class.java, fetchCallUrl())
            .login(LoginRequestBody("21001", "yard2101")).execute().body()!!.data.copy(staff_info_name = name))

    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?

    @Test
    fun staffLogsInToTheMainTabs() {
        login()
        until("MainActivity started") { shadowOf(app).peekNextStartedActivity() != null }
        val main = screen(mainActivity, shadowOf(app).nextStartedActivity).get()
        assertEquals(21001L, users.userInfo!!.staff_info_id)
        assertTrue(main.findViewById<View>(R.id._mineTabButton).isShown)
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        val activity = login(password = "nope")
        until("a toast") { ShadowToast.getLatestToast() != null }
        assertEquals("Wrong staff ID or password", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertNull(users.userInfo)
    }

    @Test
    fun untickedAgreementShowsItsHint() {
        login(agree = false)
        assertEquals(app.getString(R.string.please_check_agreement), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun newVersionOffersTheApkAndDownloadsIt() {
        version("1.0.0")
        login()
        until("the update dialog") { dialog() != null }
        assertEquals(app.getString(R.string.new_version_found), shadowOf(dialog()).title)
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val apk = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "flash_express.apk")
        until("the APK downloaded") { apk.length() > 0 }
    }

    // Instrumented, the login screen reads Robolectric's clock, which is far from the server's.
    @Test
    @Config(instrumentedPackages = ["com.velmebex.backyard.login"])
    fun clockSkewShowsTheTimeError() {
        login()
        until("the time-error dialog") { dialog() != null }
        val text = dialog()!!.window!!.decorView.findViewWithText(app.getString(R.string.timeError))
        assertTrue(text.isShown)
        assertNull(users.userInfo)
        dialog()!!.window!!.decorView.findViewWithText(app.getString(R.string.knows)).performClick()
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun backInFrontReloginRefreshesTheUser() {
        savedUser(name = "stale")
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
        until("the mine tab") { main.findViewById<View>(R.id.v_fragment_mine_logout)?.isShown == true }
        main.findViewById<View>(R.id.v_fragment_mine_logout).performClick()
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until("the login screen") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(loginActivity, shadowOf(app).nextStartedActivity.component!!.className)
        assertNull(users.userInfo)
    }

    @Test
    fun savedUserGoesStraightToTheMainScreen() {
        savedUser()
        val login = screen(loginActivity).get()
        assertEquals(mainActivity, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)
    }

    private fun View.findViewWithText(text: String): View {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.single { it is TextView }
    }
}
