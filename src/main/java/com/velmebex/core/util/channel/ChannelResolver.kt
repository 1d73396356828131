/*
 * Reads the app's channel name from its own manifest meta-data, returning an empty string when the
 * package lookup fails.
 */
package com.velmebex.core.util.channel

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

object ChannelResolver {
    /**
     * Meta-data key looked up by resolveChannel.
     */
    private var channelKey = "CHANNEL"

    /**
     * 获取渠道名称
     */
    fun resolveChannel(context: Context): String? {
        val packageManager = context.packageManager
        var applicationInfo: ApplicationInfo?
        try {
            applicationInfo = packageManager.getApplicationInfo(context.packageName,
                PackageManager.GET_META_DATA)
            // Null when the key is absent.
            return applicationInfo.metaData.getString(channelKey)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }


}
