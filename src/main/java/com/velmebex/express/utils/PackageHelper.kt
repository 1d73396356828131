package com.velmebex.express.utils

import android.content.Context
import com.velmebex.express.down.data.DeviceApp

object PackageHelper {
    /**
     * The apps installed on the device, with their labels, version names and package names.
     */
    @JvmStatic
    fun getPackages(context: Context): ArrayList<DeviceApp> {
        val pm = context.packageManager
        return pm.getInstalledPackages(0).mapTo(ArrayList()) {
            DeviceApp(it.applicationInfo?.loadLabel(pm)?.toString() ?: it.packageName, it.versionName ?: "", it.packageName)
        }
    }
}
