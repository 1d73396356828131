/*
 * Walks the mine tab of MainActivity and the screens behind it in Robolectric, signed in as staff
 * 21003 by the @Before method. clickText finds a view by its text and clicks the nearest ancestor
 * that has a listener. The intent a tap starts is then taken with nextStarted, which skips the
 * permission controller's intents, and follow builds the activity that intent names. until polls
 * with a 10 s limit because answers come from other threads, and texts flattens every TextView
 * text for the assertions. Some tests sign in as another staff or call services directly to set
 * the server's state around the screens.
 */
package com.velmebex.backyard.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.CheckBox
import android.widget.TextView
import backend.Server
import com.velmebex.backyard.MainActivity
import com.velmebex.backyard.dial.DialActivity
import com.velmebex.backyard.down.DownActivity
import com.velmebex.backyard.ph.R
import com.velmebex.core.app.fetchCallUrl
import com.velmebex.core.net.NetWorkService
import com.velmebex.express.privacy.PrivacyService
import com.velmebex.testing.signIn
import com.velmebex.testing.webCall
import com.velmebex.testing.writeScreen
import java.io.File
import java.util.Locale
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The mine tab and the screens it leads to, driven as a user would against the backend stand-in:
 * each screen is started from the intent the screen before it sent, signed in as staff 21003.
 * The screens are drawn to PNGs in target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MineScreensTest {
    /**
     * A getter, so each access asks RuntimeEnvironment again instead of holding an earlier value.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        Server.start()
        signIn("21003", "210303")
    }

    private fun <T : Activity> open(type: Class<T>, fragment: String, params: Bundle? = null): T =
        Robolectric.buildActivity(type, Intent(app, type).putExtra("fragment_class_name", fragment).putExtra("params", params))
            .setup().get()

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    private fun until(condition: () -> Boolean) = com.velmebex.testing.until(10_000, condition)

    /**
     * Collects the text of every TextView under v, depth first in child order. EditTexts and
     * buttons count too, being TextViews, while other leaf views add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun Activity.texts() = texts(window.decorView)

    /**
     * Finds the first TextView whose text equals the given one, then clicks it or its nearest
     * ancestor with a click listener, since a row can carry the listener on its container. Throws
     * when no text matches or when no view in the chain is clickable.
     */
    private fun Activity.clickText(text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val view = find(window.decorView)!!
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.save(name: String) {
        val view = window.decorView
        // The debug server badge is dragged off the top rows first, as a user would.
        view.findViewWithTag<View>(0x01000111)?.let { badge ->
            fun touch(action: Int, y: Float) = badge.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, y, 0))
            listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to view.height * 0.4f, MotionEvent.ACTION_UP to view.height * 0.4f)
                .forEach { touch(it.first, it.second) }
        }
        writeScreen(name)
    }

    /** The next screen the app started, past the attendance tab's permission requests. */
    private fun nextStarted(): Intent? =
        generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.`package` != "org.robolectric.permissioncontroller" }

    /** Starts the screen that the last tap asked for, from the intent the app sent. */
    @Suppress("UNCHECKED_CAST")
    private fun follow(intent: Intent = nextStarted()!!): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /**
     * Each pair becomes a string extra on the main screen's intent, as a push would deliver it.
     */
    private fun main(vararg extras: Pair<String, String>) = follow(Intent(app, MainActivity::class.java)
        .apply { extras.forEach { putExtra(it.first, it.second) } })

    /** The main screen's mine tab once the server's menu has replaced the asset's. */
    private fun mineTab(): Activity = main().apply {
        // Tapping the tab button brings in the mine fragment, and the wait covers its menu
        // request.
        findViewById<View>(R.id._mineTabButton).performClick()
        until { "My profile" in texts() }
    }

    @Test
    fun mineTabShowsTheMenuAndOpensWhatEachEntryNames() {
        val mine = mineTab()
        val rows = mine.findViewById<ViewGroup>(R.id.v_fragment_mine_rv)
        // Only texts that contain a letter are kept, which drops the row badges' counts. The
        // Messages row must show a red dot and a positive count, while My profile shows none.
        assertEquals(listOf("My profile", "Messages", "App downloads", "About"), texts(rows).filter { it.any(Char::isLetter) })
        assertEquals(View.GONE, rows.getChildAt(0).findViewById<View>(R.id.redDot).visibility)
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById<View>(R.id.redDot).visibility)
        assertTrue(rows.getChildAt(1).findViewById<TextView>(R.id.v_item_fragment_mine_tv_num).text.toString().toInt() > 0)
        mine.save("mine-tab")

        // Each tap only records an intent; nextStarted takes it without starting the screen, so
        // the tab stays in front for the next tap.
        mine.clickText("My profile")
        assertEquals("com.velmebex.backyard.mine.UserInfoFragment", nextStarted()!!.getStringExtra("fragment_class_name"))
        mine.clickText("Messages")
        assertEquals("2", nextStarted()!!.getStringExtra("check_tab"))
        mine.clickText("App downloads")
        assertEquals(DownActivity::class.java.name, nextStarted()!!.component!!.className)
        mine.clickText("About")
        assertEquals("com.velmebex.backyard.mine.AppAboutFragment", nextStarted()!!.getStringExtra("fragment_class_name"))
    }

    @Test
    fun userInfoShowsTheStaffAndGatesContractWageAndCriminalRecordBehindThePassword() {
        mineTab().clickText("My profile")
        val info = follow()
        until { "Not submitted" in info.texts() }
        assertTrue("Ana Cruz/21003" in info.texts())
        info.save("user-info")
        // Each row leads to the password gate, carrying its web page as jump_url. Wage info
        // carries none, so null is expected for it.
        for ((row, page) in listOf(R.string.electronic_contract to "#/electronic-contract", R.string.wage_info to null,
            R.string.criminal_record to "#/checkCriminalInformation")) {
            info.clickText(app.getString(row))
            val gate = nextStarted()!!
            assertEquals("com.velmebex.backyard.passconfirm.PasswordConfirmFragment", gate.getStringExtra("fragment_class_name"))
            assertEquals(page, gate.getBundleExtra("params")?.getString("jump_url"))
        }
    }

    @Test
    fun passwordGateShowsTheServersRefusalAndOpensThePageOnTheRightPassword() {
        mineTab().clickText("My profile")
        follow().clickText(app.getString(R.string.electronic_contract))
        val gate = follow()
        "123456".forEach { gate.clickText(it.toString()) }
        until { ShadowToast.getTextOfLatestToast() == "Wrong password" }
        repeat(6) { gate.clickText("<<") }
        "210303".forEach { gate.clickText(it.toString()) }
        until { gate.isFinishing }
        val page = nextStarted()!!
        assertEquals("com.velmebex.express.web.FlashWebActivity", page.component!!.className)
        // The extra that holds the URL is not named here; any extra whose string ends with the
        // page's path counts.
        assertTrue(page.extras!!.keySet().any { page.extras!!.get(it).toString().endsWith("#/electronic-contract") })
    }

    @Test
    fun downloadsListTheServersAppsShowInstalledOnesAndDownloadOne() {
        // An app installed under its own label and version shows Installed; Yard Scanner is not
        // installed, so it shows Download.
        val down = downloadsWithInstalled("com.velmebex.route", "Courier Route", "2.4.1")
        assertEquals(listOf("Courier Route", "Installed", "Yard Scanner", "Download"), down.appStates())
        down.save("downloads")
        down.clickText("Download")
        // The download ends by starting an intent with the APK MIME type, and the file it saved
        // must not be empty.
        until { nextStarted()?.type == "application/vnd.android.package-archive" }
        assertTrue(File(down.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "acme_app.apk").length() > 0)
    }

    @Test
    fun downloadsKnowAnAppInstalledUnderAnotherLabelByItsPackage() {
        // The scanner package is installed under the label Scanner rather than Yard Scanner, so
        // Installed against Yard Scanner shows that the match goes by package name.
        val down = downloadsWithInstalled("com.velmebex.scanner", "Scanner")
        assertEquals(listOf("Courier Route", "Download", "Yard Scanner", "Installed"), down.appStates())
    }

    /** Installs the app on the device, then opens the mine tab's download list. */
    private fun downloadsWithInstalled(pack: String, label: String, version: String? = null): Activity {
        // The package is added to Robolectric's package manager before the list loads, so the list
        // finds it on the device.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pack
            versionName = version
            applicationInfo = ApplicationInfo().apply { packageName = pack; nonLocalizedLabel = label }
        })
        mineTab().clickText("App downloads")
        val down = follow()
        until { "Yard Scanner" in down.texts() }
        return down
    }

    /**
     * Keeps only the app names and states in screen order, so each name is followed by its state.
     */
    private fun Activity.appStates() = texts().filter { it in setOf("Courier Route", "Yard Scanner", "Installed", "Download") }

    /** Nothing in the app opens the dialer, so it is started as its shell activity expects. */
    @Test
    fun dialerCallsTheRealNumberAndShowsTheErrorForAnUnknownOne() {
        // CALL_PHONE is granted so that dialling starts ACTION_CALL without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        val dial = follow(Intent(app, DialActivity::class.java)
            .putExtra("fragment_class_name", "com.velmebex.backyard.dial.HomeDialFragment"))
        "09170000111".forEach { dial.clickText(it.toString()) }
        dial.findViewById<View>(R.id.btnDial).performClick()
        // The typed number is not called itself: the call goes to tel:+639171234567, and the toast
        // names both numbers.
        until { nextStarted()?.let { it.action == Intent.ACTION_CALL && it.dataString == "tel:+639171234567" } == true }
        dial.save("dialer")
        assertEquals("Calling 09170000111 through +639171234567", ShadowToast.getTextOfLatestToast())

        // One more digit is tapped onto the number, and dialling it must show the error tips
        // instead of starting a call.
        dial.clickText("0")
        dial.findViewById<View>(R.id.btnDial).performClick()
        until { dial.findViewById<View>(R.id.dial_error_tips).visibility == View.VISIBLE }
        dial.save("dialer-error")
    }

    /**
     * Staff 21002 has not agreed: the attendance tab shows the dialog when the status arrives. The
     * server's answer is reset before and after, as other tests sign in as 21002 too.
     */
    @Test
    fun pdpaDialogLinksThePolicyEnablesAgreeOnlyWhenTickedAndAnswersReachTheServer() {
        Locale.setDefault(Locale("th", "TH"))
        signIn("21002", "210202")
        // privacyCancel(1) withdraws the agreement on the server, so the dialog shows on every
        // start until agree is tapped.
        fun notAgreed() = NetWorkService.newInstance<PrivacyService>(fetchCallUrl(urlType = "php")).privacyCancel(1).execute()
        notAgreed()
        // Starts a new main screen and waits until the dialog's agree button is shown, then
        // returns the screen together with the dialog's decor view.
        fun pdpa(): Pair<Activity, View> {
            val host = main()
            until { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id._agree)?.isShown == true }
            return host to ShadowDialog.getLatestDialog().window!!.decorView
        }
        val (host, first) = pdpa()
        // Declining twice must finish the host screen.
        repeat(2) { first.findViewById<View>(R.id._not_agree).performClick() }
        until { host.isFinishing }

        val dialog = pdpa().second
        val agree = dialog.findViewById<View>(R.id._agree)
        // Agree stays disabled until the checkbox is ticked.
        assertFalse(agree.isEnabled)
        dialog.findViewById<CheckBox>(R.id._check).performClick()
        assertTrue(agree.isEnabled)
        val policy = dialog.findViewById<TextView>(R.id._privacy)
        (policy.text as Spanned).getSpans(0, policy.text.length, ClickableSpan::class.java).first().onClick(policy)
        until { nextStarted()?.component?.className == "com.velmebex.express.web.FlashWebActivity" }
        agree.performClick()
        until { !dialog.isShown }
        // Agreed on the server: the next start shows no dialog.
        val again = main()
        until { again.findViewById<View>(R.id._clock_in)?.isShown == true }
        assertFalse(ShadowDialog.getLatestDialog()?.findViewById<View>(R.id._agree)?.isShown == true)
        notAgreed()
    }

    /** An auth link can also arrive as a push to the main screen (the scanner's path is AttendanceJobsTest's). */
    @Test
    fun qrLoginFromAPushChecksTheTicketAndCancelsIt() {
        // A new ticket from the server, which the auth link in the push extra carries.
        val qrcode = webCall("qrcode/create", post = true).getString("qrcode")
        val main = main("push_message" to "flashbackyard://fe/auth?qrcode=$qrcode")
        // Started intents for result are drained until the one with request code 257 comes up, and
        // that screen is built from it.
        val cancel = follow(generateSequence { shadowOf(main).nextStartedActivityForResult }.first { it.requestCode == 257 }.intent)
        until { app.getString(R.string.scan_login_confirm_hint) in cancel.texts() }
        cancel.clickText(app.getString(R.string.scan_login_cancel))
        until { app.getString(R.string.scan_login_cancelled) in cancel.texts() }
        assertEquals(View.GONE, cancel.findViewById<View>(R.id._tv_scan_login).visibility)
        // The ticket's status is read back from the server to show that the cancel reached it.
        assertEquals(3, webCall("qrcode/status?qrcode=$qrcode").getInt("status"))
    }
}
