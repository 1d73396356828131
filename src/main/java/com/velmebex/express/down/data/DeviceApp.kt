package com.velmebex.express.down.data

/**
 * An app installed on the device.
 */
data class DeviceApp(val appName: String, val versionName: String, val packageName: String)
