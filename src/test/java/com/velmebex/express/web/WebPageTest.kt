/*
 * Opens FlashWebActivity pages through openPage and checks what the page does on load, through its
 * web view client, chrome client and FLEJSBridge. The areas covered are the session cookie and
 * language header, bridge calls, link routing by scheme and site, the SSL and confirm dialogs,
 * image saving and the car check's result. Bridge methods run on a thread of their own, and the
 * main looper is then idled so posted UI work lands before the asserts. App-wide state such as the
 * saved user, permissions, Fresco and the Server is set before the page opens.
 */
package com.velmebex.express.web

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.net.http.SslCertificate
import android.net.http.SslError
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import com.facebook.drawee.backends.pipeline.Fresco
import com.velmebex.testing.until
import org.robolectric.shadows.ShadowAlertDialog
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Environment
import android.widget.TextView
import backend.Server
import com.velmebex.backyard.attendance.CarCheckWebFragment
import com.velmebex.backyard.ph.R
import com.velmebex.express.login.data.UserData
import com.velmebex.express.user.UserDataServiceFileImpl
import android.os.Bundle
import android.webkit.CookieManager
import com.velmebex.backyard.scan.ScanActivity
import com.velmebex.testing.showQrCode
import com.velmebex.testing.writeScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    private val app = RuntimeEnvironment.getApplication()
    private val home = "https://release-web.example/#/Calendar"

    @Test
    fun pageOpensWithTheSessionCookieAndTheLanguage() {
        // The user is saved before the page opens; the cookie check below expects this session id.
        UserDataServiceFileImpl.getInstance().saveUserInfo(UserData(0, "session-7", "t-7", null, 21001, "Maria Santos", null, null))
        val page = openPage(home).page
        assertEquals(home, shadowOf(page).lastLoadedUrl)
        // The header must equal the default locale's BCP 47 language tag.
        assertEquals(Locale.getDefault().toLanguageTag(), shadowOf(page).lastAdditionalHttpHeaders["Accept-Language"])
        // The cookie is read for a host other than the page's, so it must have been set for that
        // host.
        assertTrue(CookieManager.getInstance().getCookie("https://courier-ph.example/").contains("FLE-SESSION-ID=session-7"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun bridgeCallsDoWhatTheySay() {
        // Location permission is granted up front so that fle_location goes on to request a fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val web = openPage(home)
        web.bridge("fle_refreshTitle", "Leave")
        assertEquals("Leave", web.requireView().findViewById<TextView>(R.id.tv_title).text.toString())
        web.requireActivity().writeScreen("web-page")

        web.bridge("fle_setMessageButtonEnabled")
        // The only visible effect of fle_setMessageButtonEnabled is the app broadcast with this
        // action.
        assertEquals("com_velmebex_express_web_message_btn", shadowOf(app).broadcastIntents.last().action)

        web.bridge("fle_pushNewWebview", "https://release-web.example/#/Leave")
        // The pushed page is started for a result, so it sits in the for-result queue.
        val pushed = shadowOf(web.requireActivity()).nextStartedActivityForResult
        assertEquals(FlashWebActivity::class.java.name, pushed.intent.component!!.className)
        assertEquals("https://release-web.example/#/Leave", pushed.intent.getStringExtra(FlashWebActivity.WEB_PARAM_URL))

        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // Both providers are enabled. The fix simulated after the bridge call is the one the page
        // receives.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        web.bridge("fle_location")
        // With no last fix on the best provider, the page's fix is asked of the network provider.
        locations.simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 14.5547; longitude = 121.0244 })
        idle()
        // The fix reaches the page as a javascript: URL calling getLocal with the coordinates as a
        // JSON string. The idle before it lets that posted load run.
        assertEquals("javascript:getLocal('{\"latitude\":14.5547,\"longitude\":121.0244}')", shadowOf(web.page).lastLoadedUrl)

        web.bridge("fle_closePage")
        // fle_closePage finishes the hosting activity.
        assertTrue(web.requireActivity().isFinishing)
    }

    @Test
    fun linksGoWhereTheySay() {
        // With overrideInNewPage set, an in-site link opens a new FlashWebActivity and the current
        // page keeps its url.
        val web = openPage(home, overrideInNewPage = true)
        val activity = shadowOf(web.requireActivity())
        assertTrue(web.click("tel:09170000111"))
        // Comparing the toUri(0) strings compares the whole intent at once, action and data
        // included.
        assertEquals(Intent(Intent.ACTION_VIEW, Uri.parse("tel:09170000111")).toUri(0), activity.nextStartedActivity.toUri(0))
        assertTrue(web.click("mailto:yard@courier-ph.example"))
        assertEquals(Uri.parse("mailto:yard@courier-ph.example"), activity.nextStartedActivity.data)

        assertTrue(web.click("https://release-web.example/#/Leave"))
        val opened = activity.nextStartedActivity
        assertEquals(FlashWebActivity::class.java.name, opened.component!!.className)
        assertEquals("https://release-web.example/#/Leave", opened.getStringExtra(FlashWebActivity.WEB_PARAM_URL))
        assertEquals(home, shadowOf(web.page).lastLoadedUrl)
    }

    /** The page's scan link opens the scanner for a result; the text it reads goes to the page's scanResult. */
    @Test
    fun scanLinkHandsThePageTheTextTheScannerRead() {
        val web = openPage(home)
        // This link uses the velmebex scheme, not flashbackyard.
        assertTrue(web.click("velmebex://fe/page?scan"))
        val scan = shadowOf(web.requireActivity()).nextStartedActivityForResult.intent
        // The scanner is built from the very intent the page sent, with the page's activity as its
        // caller, so its result can be fed back.
        val scanner = Robolectric.buildActivity(ScanActivity::class.java, scan)
            .apply { shadowOf(get()).setCallingActivity(web.requireActivity().componentName) }.setup().get()
        scanner.showQrCode("PH-MNL-01 bay C")
        assertTrue(scanner.isFinishing)
        // Robolectric does not pass results between activities by itself, so receiveResult hands
        // the page's activity the scanner's code and intent.
        shadowOf(web.requireActivity()).receiveResult(scan, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        idle()
        // The scanned text reaches the page as a quoted JavaScript string passed to scanResult.
        assertEquals("javascript:scanResult(\"PH-MNL-01 bay C\")", shadowOf(web.page).lastLoadedUrl)
    }

    @Test
    fun linkWithoutOverrideInNewPageStaysInThePage() {
        val web = openPage(home)
        assertTrue(web.click("https://release-web.example/#/Leave"))
        // Without overrideInNewPage, the same link loads in place and no activity starts.
        assertEquals("https://release-web.example/#/Leave", shadowOf(web.page).lastLoadedUrl)
        assertEquals(null, shadowOf(web.requireActivity()).nextStartedActivity)
    }

    /** Another site gets no bridge: its link opens in the browser. */
    @Test
    fun linkToAnotherSiteOpensInTheBrowser() {
        val web = openPage(home)
        assertTrue(web.click("https://www.parcel-service.example/track"))
        assertEquals(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.parcel-service.example/track")).toUri(0),
            shadowOf(web.requireActivity()).nextStartedActivity.toUri(0))
        // The page stays on its own url; only the browser intent is sent out.
        assertEquals(home, shadowOf(web.page).lastLoadedUrl)
    }

    @Test
    fun certificateErrorIsCancelledOnOk() {
        val web = openPage(home)
        var answer = ""
        val handler = object : SslErrorHandler() {
            override fun proceed() { answer = "proceed" }
            override fun cancel() { answer = "cancel" }
        }
        // The SslError carries no certificate. The client answers through a dialog, not at once.
        shadowOf(web.page).webViewClient.onReceivedSslError(web.page, handler, SslError(SslError.SSL_EXPIRED, null as SslCertificate?, home))
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Pressing OK must cancel the load, never proceed.
        assertEquals("cancel", answer)
    }

    @Test
    fun confirmDialogOkGivesThePageTrue() {
        val web = openPage(home)
        var confirmed: Boolean? = null
        // JsResult's receiver records the result when the dialog confirms or cancels.
        shadowOf(web.page).webChromeClient.onJsConfirm(web.page, home, "Send the leave request?", JsResult { confirmed = it.result })
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(true, confirmed)
    }

    @Test
    fun savedImageLandsInThePicturesFolder() {
        Server.start()
        frescoOnTheJavaHeap()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val camera = File(File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM), "camera")
        // DCIM must exist; the save writes into its camera folder.
        File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).mkdirs()
        openPage(home).bridge("fle_saveImages", arrayOf("https://release-web.example/static/poster.png"))
        val deadline = System.currentTimeMillis() + 10_000
        // The same polling as in the scheme test: 50 ms steps, a 10 s limit, and main-looper
        // idling on each pass.
        while (camera.listFiles().isNullOrEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            idle()
        }
        val saved = camera.listFiles()!!.single()
        assertTrue(saved.name.endsWith(".PNG"))
        // 0x89 is the first byte of the PNG signature, so the file holds PNG data and not just a
        // PNG name.
        assertEquals(0x89.toByte(), saved.readBytes()[0])
    }

    /** Once saved, the image's pooled buffer is no longer held. */
    @Test
    fun savedImageLetsGoOfItsBuffer() {
        savedImageLandsInThePicturesFolder()
        // until polls until Fresco's encoded memory cache reports zero bytes in use.
        until { Fresco.getImagePipelineFactory().encodedCountingMemoryCache.inUseSizeInBytes == 0 }
    }

    @Test
    fun carCheckFinishReturnsItsResult() {
        val caller = VehicleCheckCaller()
        // The caller is started first, so the car check is started from it and can report back
        // through onFragmentResult.
        openPage(home).start(caller)
        idle()
        val check = CarCheckWebFragment().apply { url = "https://release-web.example/#/VehicleCheck" }
        caller.start(check)
        idle()
        // Finishing the check must hand RESULT_OK to the caller and remove the check fragment.
        check.bridge("fle_finishVehicleCheck")
        assertEquals(Activity.RESULT_OK, caller.result)
        assertTrue(!check.isAdded)
    }
}

/** A page that opens the car check and waits for its result. */
class VehicleCheckCaller : WebViewFragment() {
    /**
     * Stays null until onFragmentResult runs; only the result code is kept.
     */
    var result: Int? = null

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        result = resultCode
    }
}
