/*
 * Provides one shared IMessageService. On first access of messageService, the class name stored in
 * the app's manifest meta-data under configMetaKey is loaded by reflection and created; every
 * later access returns that same instance.
 */
package com.velmebex.message.helper

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import com.velmebex.core.app.ApplicationHolder
import service.IMessageService

object MessageServiceImplHelper {
    private const val configMetaKey = "com.velmebex.message.CONFIG"

    /**
     * 消息服务
     */
    val messageService: IMessageService by lazy {
        loadMessageService(ApplicationHolder.applicationContext())
    }

    private fun loadMessageService(context: Context): IMessageService {
        val packageManager = context.packageManager
        val applicationInfo = packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )
        val clazzName = applicationInfo.metaData.getString(configMetaKey)
        // A missing or empty class name stops the lazy load with an exception, so messageService
        // is never set to a partial value.
        if (TextUtils.isEmpty(clazzName)) {
            throw RuntimeException("meta data '$configMetaKey' is required in AndroidManifest.xml")
        }
        // newInstance needs a no-argument constructor, and the cast throws if the named class does
        // not implement IMessageService.
        return Class.forName(clazzName!!).newInstance() as IMessageService
    }
}
