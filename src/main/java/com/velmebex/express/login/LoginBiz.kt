/*
 * Re-authenticates the locally saved session with the server, then either offers an app update or
 * completes login after checking the device clock. reLogin2Server is the entry point: it runs the
 * request in a coroutine on the main thread. A successful response carrying version_info, or an
 * error with code 100101, goes to notifyVersionUpdate; other successes go to reloginSuccess.
 * Version state is shared across calls through the AppStorage keys "version_info" and
 * "last_notify_time". toLogin wipes stored session data and restarts the login screen as a fresh
 * task.
 */
package com.velmebex.express.login

import android.app.AlertDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import com.velmebex.backyard.ph.R
import com.velmebex.backyard.report.ReportManager
import com.velmebex.core.app.ExpressApplication
import com.velmebex.core.app.fetchCallUrl
import com.velmebex.core.download.ApkDownloadTask
import com.velmebex.core.download.ApkUpdateCallback
import com.velmebex.core.net.NetWorkService
import com.velmebex.core.net.ResponseData
import com.velmebex.core.net.call.FlashErrorResponse
import com.velmebex.core.net.extensions.awaitFlashResponse
import com.velmebex.core.util.storage.AppStorage
import com.velmebex.express.login.data.ReLoginRequestBody
import com.velmebex.express.login.data.UserData
import com.velmebex.express.login.data.VersionInfo
import com.velmebex.express.point.AnalysisUtil
import com.velmebex.express.user.UserDataServiceFileImpl
import com.velmebex.widget.dialog.HintDialogView
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.alert
import java.io.IOException
import kotlin.math.abs

object LoginBiz {

    /**
     * Two minutes in milliseconds (120,000), the largest allowed gap between server and device
     * time.
     */
    const val MAXIMUM_DIFFERENCE = 1000 * 60 * 2

    /**
     * 通知版本更新
     */
    private fun notifyVersionUpdate(data: UserData) {
        // 有在进行下载操作
        if (ApkDownloadTask.downloading) {
            return
        }

        // Elapsed milliseconds since the stored notify time, or 0 when none is stored; e.g. stored
        // 1,000 and now 61,000 gives 60,000.
        val currentTime = System.currentTimeMillis()
        val duration = AppStorage.getCustomAppProfile("last_notify_time").let {
            if (!TextUtils.isEmpty(it)) {
                val lastTime = it.toLong()
                currentTime - lastTime
            } else {
                0L
            }
        }

        // Compares the previously saved VersionInfo with the server's; version_info is
        // dereferenced with !!, so callers must pass data where it is set.
        val sameVersionDownload = AppStorage.getAnyObject(
            "version_info", VersionInfo::class.java
        ).let {
            return@let if (it == null) {
                false
            } else {
                it.version == data.version_info!!.version
            }
        }

        // The dialog is skipped only when all of these hold: a notice is on record within three
        // days (259,200,000 ms), the update is not compulsory, and the version matches the stored
        // one. Login then continues directly.
        if (duration > 0 && duration < 3 * 24 * 60 * 60 * 1000L) {
            // 下载非强制版本
            if (!data.version_info!!.compulsory) {
                if (sameVersionDownload) {
                    // 没有新版本，同时没超过三天就直接登录
                    reloginSuccess(data)
                    return
                }
            }
        }


        var updateDialog: AlertDialog? = null
        // With no live top activity no dialog appears, and login is not completed on this path.
        ExpressApplication.instance().mTopActivity?.takeIf { activity -> !activity.isFinishing }?.let { topActivity ->
            updateDialog = topActivity.alert(data.version_info!!.release_note ?: "", topActivity.getString(R.string.new_version_found)) {
                positiveButton(topActivity.getString(R.string.upgrade_now)) {
                    ApkDownloadTask(topActivity, ApkUpdateCallback(topActivity)).execute(
                        data.version_info?.download_url,
                        "flash_express.apk"
                    )
                }
            }.show()
        }



        // Outside touches are ignored, and the key listener returns true for Back, consuming it so
        // the dialog cannot be closed that way.
        updateDialog?.run {
            setCanceledOnTouchOutside(false)
            setOnKeyListener { _, keyCode, _ ->
                keyCode == KeyEvent.KEYCODE_BACK
            }

        }
    }

    /**
     * Needs a live top activity. When clock skew is too large it shows a hint and returns without
     * saving. Otherwise the user is saved and registered only if both sessionid and tid are
     * present.
     */
    private fun reloginSuccess(data: UserData) {
        val instance = ExpressApplication.instance()
        var dialog: DialogInterface? = null
        ExpressApplication.instance().mTopActivity?.takeIf { activity -> !activity.isFinishing }?.let { activity ->

            // 服务器与手机时间差大于两分钟则弹窗提示修改
            if (abs(data.current_time * 1000 - System.currentTimeMillis()) > MAXIMUM_DIFFERENCE) {
                ExpressApplication.instance().mTopActivity?.takeIf { !it.isFinishing }?.apply {

               // Both confirming and cancelling clear the session via toLogin and open the system
               // date settings.
               dialog = alert {

                   customView = HintDialogView(instance.mTopActivity!!).setViewText(activity.getString(R.string.timeError),activity.getString(R.string.knows)).onConfirmClickListener {
                       toLogin()
                       toStepTime()
                       dialog?.dismiss()
                   }
                onCancelled {
                       toLogin()
                       toStepTime()
                   }
              }.show()
          }
                return
            }

            if (data.sessionid == null) return
            if (data.tid == null) return

            UserDataServiceFileImpl.instance.saveUserInfo(data)
            AnalysisUtil.sendRegistrationToServer()
        }
    }


    private fun toStepTime() {
        ExpressApplication.instance().apply {
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context, not an activity.
            startActivity(Intent("android.settings.DATE_SETTINGS").apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }
    }


    /**
     * 使用本地保存的用户信息重新登录服务器
     */
    fun reLogin2Server() {

        // Without a saved user there is nothing to re-login with, so the method returns without
        // launching anything.
        val userinfo = UserDataServiceFileImpl.instance.userInfo ?: return

        GlobalScope.launch(Dispatchers.Main) {
            // Lets an error body be parsed as ResponseData<UserData?>, so the catch block can read
            // its code and data.
            val type = object : TypeToken<ResponseData<UserData?>>() {}.type
            try {
                val data = NetWorkService.newInstance<LoginService>(fetchCallUrl())
                    .relogin(ReLoginRequestBody(userinfo.tid, userinfo.sessionid))
                    .awaitFlashResponse(true, true, true, errorBodyType = type)
                if (data == null) {
                    return@launch
                }

                if (data.code == 1) {
                    data.data.version_info?.run {
                        notifyVersionUpdate(data.data)
                    } ?: let {
                        reloginSuccess(data.data)
                    }
                }

                // Saved after notifyVersionUpdate has read the previous value, so the next call
                // compares against this version.
                AppStorage.saveAnyObject("version_info", data.data.version_info)
            } catch (ex: FlashErrorResponse) {
                (ex.errorResponse as? ResponseData<*>)?.apply {
                    // 100101 takes the update path using the error body's data. Any other code
                    // shows the server message, and its button calls toLogin.
                    if (this.code == 100101) {
                        notifyVersionUpdate(this.data!! as UserData)
                    } else {
                        ExpressApplication.instance().mTopActivity?.takeIf { activity -> !activity.isFinishing }?.run {
                            alert(this@apply.message) {

                                positiveButton(android.R.string.yes) {
                                    toLogin()
                                }
                            }.show()
                                ?.setCanceledOnTouchOutside(false)
                        }
                    }

                    AppStorage.saveAnyObject("version_info", (this.data as UserData?)?.version_info)
                }
            } catch (ex: IOException) {
                // Network failures are only logged; the user sees no dialog.
                ex.printStackTrace()
            }
        }

        //上报位置信息
        ExpressApplication.instance().mTopActivity?.let {
            // Runs immediately, because launch returns before the request finishes.
            ReportManager(ExpressApplication.instance()).reportDeviceInfoLocation(it)
        }
    }

    fun toLogin() {
        val application = ExpressApplication.instance()
        // Config, user info and preferences are cleared before the activity check, so they are
        // wiped even when no activity is on top.
        application.mConfig.unConfig(application)
        UserDataServiceFileImpl.instance.clearUserInfo()
        AppStorage.clearAppPreferences()

        val activity = application.mTopActivity ?: return

        val loginIntent: Intent?
        if (activity.javaClass.canonicalName == "com.velmebex.backyard.login.LoginActivity" || activity.javaClass.canonicalName == "com.velmebex.backyard.welcome.WelcomeActivity") {
            // 已经是登录界面
            return
        }

        // makeRestartActivityTask makes the login activity the root of a cleared task, and
        // finishing the current activity removes it as well.
        loginIntent = Intent.makeRestartActivityTask(ComponentName(activity, Class.forName("com.velmebex.backyard.login.LoginActivity"))).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        }

        activity.startActivity(loginIntent)
        activity.finish()
    }
}
