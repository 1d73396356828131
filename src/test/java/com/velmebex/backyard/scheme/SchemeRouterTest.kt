/*
 * Sends the app's scheme links through a web page's client and checks which screen each one starts
 * and with what extras. Each test clicks a link through the web view client's
 * shouldOverrideUrlLoading, then reads the intent that Robolectric's shadow of the hosting
 * activity recorded. The page opens lazily on first use, so anything a test sets up before its
 * first click is in place when the page starts: a saved user, a granted permission, the Server or
 * Fresco.
 */
package com.velmebex.backyard.scheme

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Environment
import backend.Server
import com.velmebex.BackYardShellActivity
import com.velmebex.backyard.MainActivity
import com.velmebex.backyard.login.LoginActivity
import com.velmebex.backyard.mine.AppAboutFragment
import com.velmebex.backyard.mine.UserInfoFragment
import com.velmebex.backyard.scan.ScanActivity
import com.velmebex.backyard.scan.ScanResultFragment
import com.velmebex.express.login.data.UserData
import com.velmebex.express.user.UserDataServiceFileImpl
import com.velmebex.express.web.FlashWebActivity
import com.velmebex.express.web.click
import com.velmebex.express.web.frescoOnTheJavaHeap
import com.velmebex.express.web.idle
import com.velmebex.express.web.openPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Links to flashbackyard://fe/... in a web page, routed by SchemeUrlInterceptor and SchemeServiceImpl. */
@RunWith(RobolectricTestRunner::class)
class SchemeRouterTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own page.
     */
    private val web by lazy { openPage("https://release-web.example/#/Home") }

    /**
     * True means the client took the link instead of loading it in the page. nextStartedActivity
     * removes the intent from the shadow's queue, so consecutive calls each get their own intent.
     */
    private fun follow(link: String): Intent {
        assertTrue(web.click(link))
        return shadowOf(web.requireActivity()).nextStartedActivity
    }

    @Test
    fun pagesOpenAsTheRouterSays() {
        val info = follow("flashbackyard://fe/page?path=myinfo")
        assertEquals(BackYardShellActivity::class.java.name, info.component!!.className)
        assertEquals(UserInfoFragment::class.java.name, info.getStringExtra("fragment_class_name"))
        assertEquals(AppAboutFragment::class.java.name, follow("flashbackyard://fe/page?path=about").getStringExtra("fragment_class_name"))

        // The url parameter arrives percent-encoded (%3A, %2F, %23), and the web activity must
        // receive it decoded.
        val html = follow("flashbackyard://fe/html?url=https%3A%2F%2Frelease-web.example%2F%23%2FLeave")
        assertEquals(FlashWebActivity::class.java.name, html.component!!.className)
        assertEquals("https://release-web.example/#/Leave", html.getStringExtra(FlashWebActivity.WEB_PARAM_URL))

        val tab = follow("flashbackyard://fe/tab?index=2")
        assertEquals(MainActivity::class.java.name, tab.component!!.className)
        // The tab index travels as the string "2", not as an int extra.
        assertEquals("2", tab.getStringExtra("check_tab"))

        val browser = follow("flashbackyard://fe/browser?url=https%3A%2F%2Fwww.parcel-service.example%2F")
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(Uri.parse("https://www.parcel-service.example/"), browser.data)

        // The auth link starts an activity for a result, so it is read from the for-result queue
        // and not through follow.
        assertTrue(web.click("flashbackyard://fe/auth?ticket=q-1"))
        val auth = shadowOf(web.requireActivity()).nextStartedActivityForResult
        assertEquals(257, auth.requestCode)
        assertEquals(ScanActivity::class.java.name, auth.intent.component!!.className)
        assertEquals(ScanResultFragment::class.java.name, auth.intent.getStringExtra("fragment_class_name"))
        assertEquals("q-1", auth.intent.getBundleExtra("params")!!.getString("ticket"))
    }

    @Test
    fun loginPageSignsOut() {
        // A user is saved first, so the rootlogin path has a session to clear.
        UserDataServiceFileImpl.getInstance().saveUserInfo(UserData(0, "session-7", "t-7", null, 21001, "Maria Santos", null, null))
        val login = follow("flashbackyard://fe/page?path=rootlogin")
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // Masking checks CLEAR_TASK alone, whatever other flags are set with it.
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertNull(UserDataServiceFileImpl.getInstance().userInfo)
    }

    @Test
    fun saveImageAsksThenSaves() {
        // The Server and Java-heap Fresco must be ready before the click below first touches the
        // lazy page.
        Server.start()
        frescoOnTheJavaHeap()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).mkdirs()
        assertTrue(web.click("flashbackyard://fe/page?path=saveimage&image=https%3A%2F%2Frelease-web.example%2Fstatic%2Fnotice.png"))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val camera = File(File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM), "camera")
        // The save finishes off the main thread, so this polls the camera folder every 50 ms for
        // up to 10 s. Each pass idles the main looper so that posted work runs.
        val deadline = System.currentTimeMillis() + 10_000
        while (camera.listFiles().isNullOrEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            idle()
        }
        // Exactly one file means the confirmed save ran once.
        assertEquals(1, camera.listFiles()!!.size)
    }
}
