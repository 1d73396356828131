package com.velmebex.express.util

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.velmebex.core.app.ApplicationHolder

object GmsAvailability {
    /**
     * Whether Google Play services can be used on this device (else the HMS push channel is used).
     */
    @JvmStatic
    fun isGmsAvailable(): Boolean =
        GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(ApplicationHolder.applicationContext()) == ConnectionResult.SUCCESS
}
