/*
 * Robolectric tests that start the app from its manifest launcher intent and follow the startup
 * path. The welcome screen must carry the server badge, then hands off to login after a delay
 * measured on wall time. One test picks another server from the badge's dialog. It checks that the
 * choice is stored and that the process is killed and relaunched. It then checks that a newly
 * built Application reads the stored choice back. Another test edits the web host from the login
 * logo's host list and checks that the URL lookup returns it.
 */
package com.velmebex.backyard

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.velmebex.backyard.ph.R
import com.velmebex.core.app.ExpressApplication
import com.velmebex.core.app.ServerMode
import com.velmebex.core.app.fetchCallUrl
import com.velmebex.core.util.storage.AppStorage
import com.velmebex.express.changhost.ChangeBaseUrlFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowProcess
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/**
 * The app as the manifest starts it: launcher, login, and the Develop build's server badge and
 * debug hosts.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The badge is found on the decor view by this tag, so it must match the tag the app puts on
     * that view.
     */
    private val badgeTag = 0x01000111

    /**
     * The server mode code is a static that outlives one test, and two tests change it, so it is
     * put back to "0" after each test.
     */
    @After
    fun backToTheFirstServer() {
        ExpressApplication.serverModeCode = "0"
    }

    /**
     * Builds the activity named by the intent's component, takes it through create, start and
     * resume, and then runs 200 ms of main-looper time so posted work settles. A null intent or
     * component fails with a NullPointerException.
     */
    private fun start(intent: android.content.Intent?): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent!!.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        idle(200)
        return activity
    }

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun startLogin(): Activity {
        val welcome = start(app.packageManager.getLaunchIntentForPackage(app.packageName))
        assertEquals("com.velmebex.backyard.welcome.WelcomeActivity", welcome.javaClass.name)
        assertNotNull(welcome.window.decorView.findViewWithTag<View>(badgeTag))
        // The welcome screen's one second runs on the real clock.
        val end = System.currentTimeMillis() + 3000
        // Each round advances the looper 100 ms and returns as soon as an activity has been
        // started. It then sleeps 50 ms of wall time so the delay can pass, for three seconds at
        // most.
        while (System.currentTimeMillis() < end) {
            idle(100)
            shadowOf(app).nextStartedActivity?.let { return start(it) }
            Thread.sleep(50)
        }
        throw AssertionError("the welcome screen started nothing")
    }

    @Test
    fun launcherShowsWelcomeThenLogin() {
        val login = startLogin()
        assertEquals("com.velmebex.backyard.login.LoginActivity", login.javaClass.name)
        assertNotNull(login.findViewById<View>(R.id.login))
    }

    @Test
    fun badgeChoiceIsSavedAndUsedAfterRestart() {
        val login = startLogin()
        assertEquals(ServerMode.ONLINE, ExpressApplication.serverMode)
        login.window.decorView.findViewWithTag<View>(badgeTag).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        val items = shadowOf(dialog).items.map { it.toString().trim() }
        // The current server is the one marked with an asterisk; the click below picks index 1,
        // Development.
        assertEquals(listOf("Online *", "Development", "Training"), items)
        shadowOf(dialog).clickOnItem(1)

        assertEquals("1", AppStorage.getCustomAppProfile("env"))
        // Choosing a server restarts the app: the process is killed and the launcher intent is
        // started again.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component,
            shadowOf(app).nextStartedActivity.component)

        // A new process: fresh statics, a new Application over the same storage.
        ExpressApplication.serverModeCode = "0"
        // Building the Application by reflection and attaching it to the old base context gives
        // its onCreate the same stored settings the killed process wrote.
        val restarted = app.javaClass.getDeclaredConstructor().newInstance()
        ReflectionHelpers.callInstanceMethod<Any>(Application::class.java, restarted, "attach",
            ReflectionHelpers.ClassParameter.from(Context::class.java, app.baseContext))
        restarted.onCreate()
        assertEquals(ServerMode.DEVELOP, ExpressApplication.serverMode)
        assertEquals("https://debug-gateway.example/api/backyard/v1/", fetchCallUrl())
    }

    @Test
    fun loginLogoOpensDebugHostsThatTheWebPagesUse() {
        val login = startLogin() as FragmentActivity
        login.findViewById<View>(R.id.imageView).performClick()
        idle(100)
        val hosts = login.supportFragmentManager.fragments.filterIsInstance<ChangeBaseUrlFragment>().single()
        val list = hosts.requireView().findViewById<LinearLayout>(R.id.change_host_list)
        val web = (0 until list.childCount).map { list.getChildAt(it) }
            .filterIsInstance<AutoCompleteTextView>().single { it.hint == "web" }
        web.setText("https://my-web.example/")
        hosts.requireView().findViewById<View>(R.id.change_host_save).performClick()
        idle(100)

        ExpressApplication.serverModeCode = "1"
        // Mode code "1" is the Development server that the edited hosts belong to, so
        // fetchCallUrl(false) should now return the saved web host.
        assertEquals("https://my-web.example/", fetchCallUrl(false))
    }
}
