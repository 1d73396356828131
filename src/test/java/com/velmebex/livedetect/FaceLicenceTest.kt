package com.velmebex.livedetect

import android.os.Looper
import backend.Server
import com.velmebex.livedetect.net.DetectClient
import com.velmebex.livedetect.view.FaceVerifyView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The face step sits behind the SDK's licence: the token server's refusal is shown as a toast, and
 * a refused licence stays refused whatever the token check answers, so the liveness screen never
 * opens.
 */
@RunWith(RobolectricTestRunner::class)
class FaceLicenceTest {
    @Test
    fun theRefusedLicenceStopsTheFaceStep() {
        Server.start()
        val app = RuntimeEnvironment.getApplication()
        assertNull(DetectClient.getServerToken(app, DetectClient.getDetectParam()))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("No licence is issued for this application", ShadowToast.getTextOfLatestToast())

        assertEquals(-2, DetectClient.initToken(app, "token").getState())
        assertThrows(RuntimeException::class.java) {
            DetectClient.start(app, FaceVerifyView.VerifyCompleteListener { })
        }
    }
}
