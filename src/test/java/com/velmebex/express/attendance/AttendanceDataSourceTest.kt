package com.velmebex.express.attendance

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import backend.Server
import com.velmebex.core.app.AppConfigInterface
import com.velmebex.core.app.ApplicationHolder
import com.velmebex.core.app.ApplicationService
import com.velmebex.core.app.ConfigRegistry
import com.velmebex.core.app.DefaultAppConfigImpl
import com.velmebex.core.netx.SingleResult
import com.velmebex.express.attendance.data.AttendanceBody
import com.velmebex.express.attendance.data.ImageVerifyBody
import com.velmebex.express.login.LoginService
import com.velmebex.express.login.data.LoginRequestBody
import com.velmebex.tools.images.toUploadFile
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The punch behind the face step, through the app's repository and data source against the
 * stand-in backend: status, photo pre-sign, OSS upload, image_verify, create_attendance, and the
 * status then holds the new time.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AttendanceDataSourceTest.App::class)
class AttendanceDataSourceTest {
    /** Stands in for the app's Application and config until they compile: the php gateway's host. */
    class App : Application(), ApplicationService {
        override fun onCreate() {
            super.onCreate()
            ApplicationHolder.init(this)
        }

        override fun getAppConfig(): AppConfigInterface = object : DefaultAppConfigImpl() {
            override fun getAppHostUrl(nativeServer: Boolean, urlType: String) =
                "https://release-gateway.example/api/" + if (urlType == "php") "_/" else "backyard/v1/"
        }

        override fun getTopActivity(): Activity? = null
    }

    @Test
    fun punchIsRecordedAfterTheVerifiedPhoto() = runBlocking {
        Server.start()
        val session = Retrofit.Builder().baseUrl("https://release-gateway.example/api/backyard/v1/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(LoginService::class.java)
            .login(LoginRequestBody("21001", "yard2101")).execute().body()!!.data.sessionid!!
        ConfigRegistry.withInterceptor(Interceptor {
            it.proceed(it.request().newBuilder().header("X-FLE-SESSION-ID", session).build())
        })
        val repository = AttendanceRepository(AttendanceDataSource())
        val lat = 14.5547
        val lng = 121.0244
        val before = (repository.attendanceStatus(lat, lng, null, "client") as SingleResult.Success).data
        // A later run against the same server records the clock-out instead.
        val type = if (before.started_at == 0.0) 1 else 2

        val signed = (repository.uploadPhoto("duty_1.jpg") as SingleResult.Success).data
        val app = ApplicationHolder.application()
        val photo = File(app.cacheDir, "duty.jpg")
        photo.outputStream().use { Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        assertNotNull(toUploadFile(app, signed.endpoint, signed.access_key_id, signed.signature,
            signed.bucket_name, signed.object_key, photo.path, signed.date, true))
        assertEquals(1, (repository.imageVerify(ImageVerifyBody(signed.object_key)) as SingleResult.Success).code)
        assertEquals(1, (repository.attendanceCreate(AttendanceBody(type, before.attendance_date, lat, lng, 200.0, false))
                as SingleResult.Success).code)

        val after = (repository.attendanceStatus(lat, lng, null, "client") as SingleResult.Success).data
        assertNotEquals(0.0, if (type == 1) after.started_at else after.end_at, 0.0)
    }
}
