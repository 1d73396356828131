package com.velmebex.backyard.attendance.loaction

import android.content.Context
import com.velmebex.express.utils.LocationUtils

object LocationCheckUtil {
    /**
     * True when the device's location service is on, so updates can start without asking the
     * settings client first.
     */
    fun checkAvailable(context: Context): Boolean = LocationUtils.isLocServiceEnable(context)
}
