package com.velmebex.express.attendance

import android.content.Context
import com.velmebex.core.persistence.ClientInfo

interface IAttendanceService {
    val isKit: Boolean
    suspend fun checkMessageStatus(context: Context): Boolean?
    val userId: Long

    fun toLogin(context: Context)
    /**
     * By default this returns ClientInfo's clientId; implementations may override it.
     */
    fun getUniqueId(): String {
        return ClientInfo.getInstance().clientId
    }
    val isOutPunchAllowed: Boolean
    val isMoreThan8Hours: Boolean?
}
