/*
 * Implements the attendance service contract by handing each request to device, user-data, login
 * or message helpers. Most members are plain lookups with fixed fallbacks. checkMessageStatus is
 * the one network step: it suspends while fetching the latest message and, when a message id comes
 * back, opens a dialog screen for it.
 */
package com.velmebex.backyard.attendance

import android.content.Context
import android.text.TextUtils
import com.velmebex.core.app.fetchCallUrl
import com.velmebex.core.net.OKHttpWrapper
import com.velmebex.core.net.ResponseData
import com.velmebex.core.net.extensions.awaitFlashResponse
import com.velmebex.express.attendance.IAttendanceService
import com.velmebex.express.login.LoginBiz
import com.velmebex.express.login.data.UserData
import com.velmebex.express.user.UserDataServiceFileImpl
import com.velmebex.express.utils.DeviceUtil
import com.velmebex.message.data.MessageLast
import com.velmebex.message.ui.DialogMessageActivity
import app.message.MessageApi
import org.jetbrains.anko.startActivity
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class AttendanceServiceImp : IAttendanceService {
    override fun getUniqueId(): String {
        return DeviceUtil.getID()
    }

    /**
     * Always returns null, leaving this check undecided.
     */
    override fun isMoreThan8Hours(): Boolean? {
        return null
    }

    override suspend fun checkMessageStatus(context: Context): Boolean {
        // Prefers the "php" call URL, and the base URL falls back to fetchCallUrl() with no type
        // when that is null.
        val url = fetchCallUrl(urlType = "php")
        val api = Retrofit.Builder().client(
            OKHttpWrapper.getClientInstance()
        ).addConverterFactory(GsonConverterFactory.create())
            .baseUrl(url ?: fetchCallUrl())
            .build().create(MessageApi::class.java)
        val remoteCall: Call<ResponseData<MessageLast>> = api.getLastMessage()

        val result = remoteCall.awaitFlashResponse()
        // A null result skips the dialog but still returns true, so false comes only from an empty
        // msg_id.
        if (result != null) {
            if (TextUtils.isEmpty(result.data.msg_id)) {
                return false
            }
            context.startActivity<DialogMessageActivity>(
                "message_id_key" to result.data.msg_id,
                "message_last_exist" to result.data.exist
            )
        }
        return true
    }

    override fun getUserId(): Long {
        val userInfo = UserDataServiceFileImpl.getInstance().userInfo

        // With no stored user info, the id is 0.
        return userInfo?.staff_info_id ?: 0
    }

    override fun isOutPunchAllowed(): Boolean {
        val userInfo = UserDataServiceFileImpl.getInstance().userInfo

        // Missing user info allows the out punch, because the fallback is true.
        return userInfo?.field_punch ?: true
    }

    override fun isKit(): Boolean {
        return false
    }

    override fun toLogin(context: Context) {
        LoginBiz.toLogin()
    }

}
