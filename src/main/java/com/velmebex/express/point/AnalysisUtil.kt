package com.velmebex.express.point

import com.google.firebase.analytics.FirebaseAnalytics
import com.velmebex.core.app.ApplicationHolder
import com.velmebex.express.message.MessageTokenRegister
import com.velmebex.express.user.UserDataServiceFileImpl
import com.velmebex.express.util.GmsAvailability

object AnalysisUtil {
    /**
     * After a (re)login: names the signed-in staff to analytics and registers the push token for
     * this user again (type 1 GMS, 2 HMS).
     */
    @JvmStatic
    fun sendRegistrationToServer() {
        val user = UserDataServiceFileImpl.getInstance().userInfo ?: return
        FirebaseAnalytics.getInstance(ApplicationHolder.applicationContext())
            .setUserId(user.staff_info_id.toString())
        MessageTokenRegister.sendRegistrationToServer(
            MessageTokenRegister.token, if (GmsAvailability.isGmsAvailable()) 1 else 2
        )
    }
}
