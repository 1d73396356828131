/*
 * Every member except getUniqueId is abstract, so an implementation must supply them all,
 * including the suspending checkMessageStatus and the nullable isMoreThan8Hours.
 */
package com.velmebex.express.attendance

import android.content.Context
import com.velmebex.core.persistence.ClientInfo

interface IAttendanceService {
    fun isKit(): Boolean
    suspend fun checkMessageStatus(context: Context): Boolean
    fun getUserId(): Long

    fun toLogin(context: Context)
    /**
     * By default this returns ClientInfo's clientId; implementations may override it.
     */
    fun getUniqueId(): String {
        return ClientInfo.getInstance().clientId
    }
    fun isOutPunchAllowed(): Boolean
    fun isMoreThan8Hours(): Boolean?
}
