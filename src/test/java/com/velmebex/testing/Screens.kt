package com.velmebex.testing

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.Camera
import android.os.Looper
import android.view.ViewGroup
import backend.Server
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.velmebex.backyard.ph.R
import com.velmebex.core.app.fetchCallUrl
import com.velmebex.core.net.NetWorkService
import com.velmebex.express.login.LoginService
import com.velmebex.express.login.data.LoginRequestBody
import com.velmebex.express.user.UserDataServiceFileImpl
import java.io.File
import java.time.Duration
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds (network answers come from other threads). */
fun until(timeoutMillis: Long = 15_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** Logs the staff in at the backend stand-in and keeps the user, as the login screen does. */
fun signIn(staff: String, password: String) {
    Server.start()
    UserDataServiceFileImpl.getInstance().saveUserInfo(NetWorkService.newInstance<LoginService>(fetchCallUrl())
        .login(LoginRequestBody(staff, password)).execute().body()!!.data)
}

/** Writes the bitmap to target/screens/[name].png. */
fun Bitmap.writeScreen(name: String) {
    File("target/screens").mkdirs()
    File("target/screens/$name.png").outputStream().use { compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/** Draws the activity's window to target/screens/[name].png. */
fun Activity.writeScreen(name: String) {
    val view = window.decorView
    Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).apply { view.draw(Canvas(this)) }.writeScreen(name)
}

/** Calls the company's web side at the stand-in (QR-login tickets), returning the answer's data. */
fun webCall(path: String, post: Boolean = false): JSONObject = JSONObject(OkHttpClient().newCall(Request.Builder()
    .url("https://release-web.example/$path").apply { if (post) post(ByteArray(0).toRequestBody()) }.build())
    .execute().body!!.string()).getJSONObject("data")

/** Holds the QR code of [text] before the camera that the activity's scanner opened: one NV21 preview frame. */
fun Activity.showQrCode(text: String) {
    val scanner = findViewById<ViewGroup>(R.id.rim).getChildAt(0)
    val camera = scanner.javaClass.getDeclaredField("camera").apply { isAccessible = true }.get(scanner) as Camera
    val size = camera.parameters.previewSize
    val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height)
    val frame = ByteArray(size.width * size.height * 3 / 2) { if (it < size.width * size.height) -1 else -128 }
    for (y in 0 until code.height) for (x in 0 until code.width) {
        if (code[x, y]) frame[y * size.width + (size.width - code.width) / 2 + x] = 0
    }
    shadowOf(camera).invokePreviewCallback(frame)
    shadowOf(Looper.getMainLooper()).idle()
}
