/*
 * Finds the app's IAttendanceService by reading a class name from the application meta-data and
 * creating that class by reflection. This happens once, on the first use of attendanceService.
 */
package com.velmebex.impl

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import com.velmebex.core.app.ApplicationHolder
import com.velmebex.express.attendance.IAttendanceService

object AttendanceServiceImplHelper {
    private const val configMetaKey = "com.velmebex.attendance.CONFIG"

    /**
     * 考勤服务
     */
    val attendanceService: IAttendanceService by lazy {
        // Resolved once, on first access, from the class named in the manifest meta-data.
        loadAttendanceService(ApplicationHolder.applicationContext())
    }

    private fun loadAttendanceService(context: Context): IAttendanceService {
        val applicationInfo = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )
        val clazzName = applicationInfo.metaData.getString(configMetaKey)
        // A missing or empty class name fails at once, with a message naming the meta-data key.
        if (TextUtils.isEmpty(clazzName)) {
            throw RuntimeException("meta data '$configMetaKey' is required in AndroidManifest.xml")
        }
        // The named class needs a no-argument constructor and must implement IAttendanceService,
        // or the first access throws. A lazy value that throws is not cached, so a later access
        // tries again.
        return Class.forName(clazzName!!).newInstance() as IAttendanceService
    }
}
