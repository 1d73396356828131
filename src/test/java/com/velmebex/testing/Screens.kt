package com.velmebex.testing

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import backend.Server
import com.velmebex.core.app.fetchCallUrl
import com.velmebex.core.net.NetWorkService
import com.velmebex.express.login.LoginService
import com.velmebex.express.login.data.LoginRequestBody
import com.velmebex.express.user.UserDataServiceFileImpl
import java.io.File
import java.time.Duration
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
