package com.velmebex.express.utils

import android.annotation.SuppressLint
import android.provider.Settings
import com.velmebex.core.app.ApplicationHolder
import com.velmebex.core.util.storage.AppStorage
import java.util.UUID

object DeviceUtil {
    private const val KEY = "device_id"

    /**
     * The device's Android id, or a random id made once and kept when it has none.
     */
    @SuppressLint("HardwareIds")
    fun getID(): String {
        val androidId = Settings.Secure.getString(
            ApplicationHolder.applicationContext().contentResolver, Settings.Secure.ANDROID_ID
        )
        if (!androidId.isNullOrEmpty()) {
            return androidId
        }
        return AppStorage.getCustomAppProfile(KEY).ifEmpty {
            UUID.randomUUID().toString().also { AppStorage.addCustomAppProfile(KEY, it) }
        }
    }
}
