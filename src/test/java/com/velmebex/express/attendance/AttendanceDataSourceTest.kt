package com.velmebex.express.attendance

import android.graphics.Bitmap
import com.velmebex.core.app.ApplicationHolder
import com.velmebex.core.netx.SingleResult
import com.velmebex.express.attendance.data.AttendanceBody
import com.velmebex.express.attendance.data.ImageVerifyBody
import com.velmebex.testing.signIn
import com.velmebex.tools.images.toUploadFile
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The punch behind the face step, through the app's repository and data source against the
 * stand-in backend: status, photo pre-sign, OSS upload, image_verify, create_attendance, and the
 * status then holds the new time.
 */
@RunWith(RobolectricTestRunner::class)
class AttendanceDataSourceTest {
    @Test
    fun punchIsRecordedAfterTheVerifiedPhoto() = runBlocking {
        signIn("21003", "210303")
        val repository = AttendanceRepository(AttendanceDataSource())
        val lat = 10.3157 // 21003's store; 21001 and 21002 stay unclocked for the job tests
        val lng = 123.8854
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
