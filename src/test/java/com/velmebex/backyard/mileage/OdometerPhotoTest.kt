package com.velmebex.backyard.mileage

import android.graphics.Bitmap
import backend.Server
import com.velmebex.core.app.ServerMode
import com.velmebex.core.util.upload.UploadService
import com.velmebex.express.core.BaseURL
import com.velmebex.express.login.LoginService
import com.velmebex.express.login.data.LoginRequestBody
import com.velmebex.express.odometer.data.ImageKey
import com.velmebex.express.odometer.data.OdometerBody
import com.velmebex.express.odometer.data.OdometerService
import com.velmebex.tools.images.toUploadFile
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The odometer report against the stand-in backend, reached by the app's own host names: sign in,
 * pre-sign the photo (miles/upload), put it to the signed OSS endpoint, record the reading, and
 * read the record back with the stored photo.
 */
@RunWith(RobolectricTestRunner::class)
class OdometerPhotoTest {
    private var session = ""
    // Built after Server.start(), which makes the trust store the JVM reads.
    private val client by lazy { OkHttpClient.Builder().addInterceptor {
        it.proceed(it.request().newBuilder().addHeader("X-FLE-SESSION-ID", session).build())
    }.build() }

    private fun <T> service(base: String, type: Class<T>): T = Retrofit.Builder().client(client)
        .addConverterFactory(GsonConverterFactory.create()).baseUrl(base).build().create(type)

    @Test
    fun readingIsRecordedWithTheUploadedPhoto() {
        Server.start()
        val php = BaseURL.nativeHostUrl(ServerMode.ONLINE, "php")
        session = service(BaseURL.nativeHostUrl(ServerMode.ONLINE, "common"), LoginService::class.java)
            .login(LoginRequestBody("21001", "yard2101")).execute().body()!!.data.sessionid!!
        val odometer = service(php, OdometerService::class.java)
        val before = odometer.getMileInfo("").execute().body()!!.data
        // A later run against the same server records the end reading instead.
        val type = if (before.start_kilometres.isNullOrEmpty()) 1 else 2
        val metres = (before.start_kilometres?.toLongOrNull() ?: 0L) + 12500L

        val context = RuntimeEnvironment.getApplication()
        val photo = File(context.cacheDir, "odometer.jpg")
        photo.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val signed = service(php, UploadService::class.java).getPhotoPre("miles/upload", "SMI_+odometer.jpg").execute().body()!!.data
        assertNotNull(toUploadFile(context, signed.endpoint, signed.access_key_id, signed.signature,
            signed.bucket_name, signed.object_key, photo.path, signed.date, true))

        val submitted = odometer.submitMileage(OdometerBody(before.mileage_date, metres, type,
            mutableListOf(ImageKey(signed.object_key)), 0)).execute().body()!!
        assertEquals(1, submitted.code)
        val after = odometer.getMileInfo(before.mileage_date).execute().body()!!.data
        assertEquals(metres.toString(), if (type == 1) after.start_kilometres else after.end_kilometres)
        val image = client.newCall(Request.Builder().url(if (type == 1) after.start_img else after.end_img).build()).execute()
        assertEquals(0xFF.toByte(), image.body!!.bytes()[0])
    }
}
