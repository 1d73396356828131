package com.velmebex.backyard.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.CheckBox
import android.widget.TextView
import backend.Server
import com.velmebex.BackYardShellActivity
import com.velmebex.backyard.dial.DialActivity
import com.velmebex.backyard.down.DownActivity
import com.velmebex.backyard.pdpa.PdpaDialog
import com.velmebex.backyard.ph.R
import com.velmebex.backyard.scan.ScanActivity
import com.velmebex.core.app.fetchCallUrl
import com.velmebex.core.fragment.BaseFragment
import com.velmebex.core.net.NetWorkService
import com.velmebex.express.login.LoginService
import com.velmebex.express.login.data.LoginRequestBody
import com.velmebex.express.user.UserDataServiceFileImpl
import java.io.File
import java.time.Duration
import java.util.Locale
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowToast

/**
 * The mine tab and the screens it leads to, driven as a user would against the backend stand-in,
 * signed in as staff 21003. Each writes a PNG of its screen to target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MineScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        Server.start()
        UserDataServiceFileImpl.getInstance().saveUserInfo(NetWorkService.newInstance<LoginService>(fetchCallUrl())
            .login(LoginRequestBody("21003", "210303")).execute().body()!!.data)
    }

    private fun <T : Activity> open(type: Class<T>, fragment: String, params: Bundle? = null): T =
        Robolectric.buildActivity(type, Intent(app, type).putExtra("fragment_class_name", fragment).putExtra("params", params))
            .setup().get()

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun Activity.texts() = texts(window.decorView)

    private fun Activity.clickText(text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val view = find(window.decorView)!!
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.save(name: String) {
        val view = window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun nextStarted() = shadowOf(app).nextStartedActivity

    @Test
    fun mineTabShowsTheMenuAndOpensWhatEachEntryNames() {
        val mine = open(BackYardShellActivity::class.java, "com.velmebex.backyard.mine.MineFragment")
        // The asset's entries first, then the server's, each with the download entry before the last.
        until { "My info" in mine.texts() }
        until { "Messages" in mine.texts() }
        assertEquals(listOf("My profile", "Messages", "App downloads", "About"),
            mine.texts().filter { it in setOf("My info", "My profile", "Messages", "App downloads", "About") })
        val rows = mine.findViewById<ViewGroup>(R.id.v_fragment_mine_rv)
        assertEquals(View.GONE, rows.getChildAt(0).findViewById<View>(R.id.redDot).visibility)
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById<View>(R.id.redDot).visibility)
        mine.save("mine-tab")

        mine.clickText("My profile")
        assertEquals("com.velmebex.backyard.mine.UserInfoFragment", nextStarted().getStringExtra("fragment_class_name"))
        mine.clickText("App downloads")
        assertEquals(DownActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun userInfoShowsTheStaffAndGatesTheContractBehindThePassword() {
        val info = open(BackYardShellActivity::class.java, "com.velmebex.backyard.mine.UserInfoFragment")
        until { "Not submitted" in info.texts() }
        assertTrue("Ana Cruz/21003" in info.texts())
        info.save("user-info")
        info.clickText(app.getString(R.string.electronic_contract))
        val gate = nextStarted()
        assertEquals("com.velmebex.backyard.passconfirm.PasswordConfirmFragment", gate.getStringExtra("fragment_class_name"))
        assertEquals("#/electronic-contract", gate.getBundleExtra("params")!!.getString("jump_url"))
    }

    @Test
    fun passwordGateShowsTheServersRefusalAndOpensThePageOnTheRightPassword() {
        val gate = open(BackYardShellActivity::class.java, "com.velmebex.backyard.passconfirm.PasswordConfirmFragment",
            Bundle().apply { putString("jump_url", "#/electronic-contract") })
        "123456".forEach { gate.clickText(it.toString()) }
        until { ShadowToast.getTextOfLatestToast() == "Wrong password" }
        repeat(6) { gate.clickText("<<") }
        "210303".forEach { gate.clickText(it.toString()) }
        until { gate.isFinishing }
        val page = nextStarted()
        assertEquals("com.velmebex.express.web.FlashWebActivity", page.component!!.className)
        assertTrue(page.extras!!.keySet().any { page.extras!!.get(it).toString().endsWith("#/electronic-contract") })
    }

    @Test
    fun downloadsListTheServersAppsShowInstalledOnesAndDownloadOne() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.velmebex.route"
            versionName = "2.4.1"
            applicationInfo = ApplicationInfo().apply { packageName = "com.velmebex.route"; nonLocalizedLabel = "Courier Route" }
        })
        val down = open(DownActivity::class.java, "com.velmebex.backyard.down.DownFragment")
        until { "Yard Scanner" in down.texts() }
        val texts = down.texts()
        assertEquals(listOf("Courier Route", "Installed", "Yard Scanner", "Download"),
            texts.filter { it in setOf("Courier Route", "Yard Scanner", "Installed", "Download") })
        down.save("downloads")
        down.clickText("Download")
        until { nextStarted()?.type == "application/vnd.android.package-archive" }
        assertTrue(File(down.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "acme_app.apk").length() > 0)
    }

    @Test
    fun dialerCallsTheRealNumberAndShowsTheErrorForAnUnknownOne() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        val dial = open(DialActivity::class.java, "com.velmebex.backyard.dial.HomeDialFragment")
        "09170000111".forEach { dial.clickText(it.toString()) }
        dial.findViewById<View>(R.id.btnDial).performClick()
        until { nextStarted()?.let { it.action == Intent.ACTION_CALL && it.dataString == "tel:+639171234567" } == true }
        dial.save("dialer")
        assertEquals("Calling 09170000111 through +639171234567", ShadowToast.getTextOfLatestToast())

        dial.clickText("0")
        dial.findViewById<View>(R.id.btnDial).performClick()
        until { dial.findViewById<View>(R.id.dial_error_tips).visibility == View.VISIBLE }
    }

    @Test
    fun pdpaDialogLinksThePolicyEnablesAgreeOnlyWhenTickedAndAnswersReachTheServer() {
        Locale.setDefault(Locale("th", "TH"))
        val host = open(BackYardShellActivity::class.java, "com.velmebex.backyard.passconfirm.PasswordConfirmFragment")
        val fragment = host.supportFragmentManager.fragments.first() as BaseFragment
        val dialog = PdpaDialog(host, fragment)
        val view = dialog.window!!.decorView
        val agree = view.findViewById<View>(R.id._agree)
        assertFalse(agree.isEnabled)
        view.findViewById<CheckBox>(R.id._check).performClick()
        assertTrue(agree.isEnabled)
        val policy = view.findViewById<TextView>(R.id._privacy)
        (policy.text as Spanned).getSpans(0, policy.text.length, ClickableSpan::class.java).first().onClick(policy)
        until { nextStarted()?.component?.className == "com.velmebex.express.web.FlashWebActivity" }
        agree.performClick()
        until { !dialog.isShowing }

        val second = PdpaDialog(host, fragment)
        repeat(2) { second.window!!.decorView.findViewById<View>(R.id._not_agree).performClick() }
        until { host.isFinishing }
    }

    @Test
    fun qrLoginChecksTheTicketThenConfirmsItAndRefusesItAfterwards() {
        val web = OkHttpClient()
        fun webCall(path: String) = JSONObject(web.newCall(Request.Builder().url("https://release-web.example/$path").build())
            .execute().body!!.string()).getJSONObject("data")
        val qrcode = web.newCall(Request.Builder().url("https://release-web.example/qrcode/create")
            .post(ByteArray(0).toRequestBody()).build()).execute().body!!.string()
            .let { JSONObject(it).getJSONObject("data").getString("qrcode") }
        val scan = open(ScanActivity::class.java, "com.velmebex.backyard.scan.ScanResultFragment",
            Bundle().apply { putString("qrcode", qrcode) })
        until { app.getString(R.string.scan_login_confirm_hint) in scan.texts() }
        scan.clickText(app.getString(R.string.scan_login_confirm))
        until { app.getString(R.string.scan_login_success) in scan.texts() }
        scan.save("qr-login")
        assertEquals(2, webCall("qrcode/status?qrcode=$qrcode").getInt("status"))

        // A used ticket: the server's refusal is shown, with no confirm button.
        val again = open(ScanActivity::class.java, "com.velmebex.backyard.scan.ScanResultFragment",
            Bundle().apply { putString("qrcode", qrcode) })
        until { "This QR code is already used" in again.texts() }
        assertEquals(View.GONE, again.findViewById<View>(R.id._tv_scan_login).visibility)
    }
}
