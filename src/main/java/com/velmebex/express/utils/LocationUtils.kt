package com.velmebex.express.utils

import android.content.Context
import android.location.LocationManager

object LocationUtils {
    /**
     * Whether the device's location service is on: GPS or the network provider.
     */
    fun isLocServiceEnable(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}
