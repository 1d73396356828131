package com.velmebex.backyard.report

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import com.velmebex.backyard.attendance.loaction.NowLocation
import com.velmebex.core.util.storage.AppStorage
import com.velmebex.express.utils.DeviceUtil
import com.velmebex.firebase.log.EventReporter

class ReportManager(private val application: Application) {

    /**
     * Reports this device (id, model, Android version, screen) and its last known location
     * ("self_loc", saved by the punch map) as the analytics event "device_info".
     */
    fun reportDeviceInfoLocation(activity: Activity) {
        val location = AppStorage.getAnyObject("self_loc", NowLocation::class.java)
        val metrics = activity.resources.displayMetrics
        EventReporter.report(application, "device_info", Bundle().apply {
            putString("device_id", DeviceUtil.getID())
            putString("model", "${Build.MANUFACTURER} ${Build.MODEL}")
            putString("os_version", Build.VERSION.RELEASE)
            putString("screen", "${metrics.widthPixels}x${metrics.heightPixels}")
            putString("latitude", location?.mLatitude ?: "")
            putString("longitude", location?.mLongitude ?: "")
        })
    }
}
