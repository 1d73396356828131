/*
 * Sets up the app process once at startup through config: version info, Firebase, Fresco, the
 * networking registry with a header interceptor and a logging interceptor, the image picker,
 * WebView debugging and an activity lifecycle hook. The header interceptor reads the stored user
 * and the cached location on every request, so session and location changes reach outgoing
 * requests without reconfiguring. The lifecycle hook stamps a staff watermark on each newly
 * created activity. Host URLs come from BaseURL, chosen by ExpressApplication.serverMode. Coming
 * to the foreground schedules a re-login to the server, going to the background notifies the
 * message service, and one business code sends the user to login.
 */
package com.velmebex.express.core

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView

import androidx.core.content.ContextCompat

import com.facebook.drawee.backends.pipeline.Fresco
import com.velmebex.core.app.AppConfigInterface
import com.velmebex.core.app.BuildEnvType
import com.velmebex.core.app.ConfigRegistry
import com.velmebex.core.app.ExpressApplication
import com.velmebex.core.download.ApkDownloadTask
import com.velmebex.core.language.LocaleHelper
import com.velmebex.core.net.CodeType
import com.velmebex.core.net.SpecifiedNetHandler
import com.velmebex.core.util.header.HeaderLocaleUtils
import com.velmebex.core.util.storage.AppStorage
import com.velmebex.express.changhost.DebugHostConfig
import com.velmebex.backyard.attendance.loaction.NowLocation
import com.velmebex.backyard.mileage.FrescoImageLoader
import com.velmebex.express.login.LoginBiz
import com.velmebex.express.message.Foreground
import com.velmebex.express.user.UserDataServiceFileImpl
import com.velmebex.express.utils.DeviceUtil
import com.velmebex.express.watermark_lib.Watermark.WatermarkBuilder
import com.velmebex.message.helper.MessageServiceImplHelper
import com.google.firebase.FirebaseApp
import com.lzy.imagepicker.ImagePicker

import java.text.SimpleDateFormat
import java.util.Date

import me.yokeyword.fragmentation.Fragmentation

import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

import version.AppVersion

/**
 * Holds no state of its own; every setting is pushed into shared singletons such as
 * ConfigRegistry, DebugHostConfig and ImagePicker.
 */
class AppConfigImp : AppConfigInterface {
    @SuppressLint("MissingPermission")
    override fun config(app: Application) {
        // Runs first; the User-Agent built by the interceptor below reads AppVersion.getVersion().
        AppVersion.init(app.applicationContext)
        // Only Develop builds register BaseURL for runtime host switching, which lets webHostUrl
        // resolve the "web" debug host through DebugHostConfig.
        when (getEnvType()) {
            BuildEnvType.Develop -> DebugHostConfig.instance.setHostChangeService(BaseURL)
            else -> {}
        }
        FirebaseApp.initializeApp(app)
        Fresco.initialize(app)
        Foreground.init(app)
        val loggingInterceptor = HttpLoggingInterceptor()
        // Full request and response bodies are logged in every environment except Online, where
        // nothing is logged.
        loggingInterceptor.level = if (getEnvType() != BuildEnvType.Online) {
            HttpLoggingInterceptor.Level.BODY
        } else HttpLoggingInterceptor.Level.NONE
        // getAppHostUrl() is called with the default arguments declared on AppConfigInterface, and
        // its String is resolved once at this call, so a later serverMode change does not move
        // this API host.
        ConfigRegistry.init(app).withApiHost(getAppHostUrl())
            .withLoaderDelayed(1000L)
            .withInterceptor { chain ->
                var userData = UserDataServiceFileImpl.getInstance().userInfo
                // Read on every request; when no location is stored, both coordinate headers are
                // still sent, with an empty value rather than omitted.
                val location = AppStorage.getAnyObject("self_loc", NowLocation::class.java)
                // A request counts as anonymous when there is no user or sessionid is null or
                // empty; only the other branch adds X-FLE-SESSION-ID, and the remaining headers
                // are the same in both.
                chain.proceed(if (userData == null || TextUtils.isEmpty(userData.sessionid)) {
                    // removeHeader before addHeader leaves exactly one User-Agent, because
                    // OkHttp's addHeader appends rather than replaces.
                    chain.request()
                        .newBuilder()
                        .addHeader("X-DEVICE-ID", DeviceUtil.getID())
                        .addHeader("Accept-Language", HeaderLocaleUtils.localeToBcp47Language(LocaleHelper.getLocal()))
                        .removeHeader("User-Agent")
                        .addHeader("By-Platform", "FB_BACKYARD")
                        .addHeader("User-Agent", "name:BACKYARD_${AppVersion.getVersion()};os:" +
                                "Android_${android.os.Build.VERSION.RELEASE}" +
                                ";device:${Build.MODEL}" +
                                ";language:${HeaderLocaleUtils.localeToBcp47Language(LocaleHelper.getLocal())}")
                        .addHeader("X-FLE-EQUIPMENT-TYPE", "backyard")
                        .addHeader("X-Device-Lng", location?.mLongitude ?: "")
                        .addHeader("X-Device-Lat", location?.mLatitude ?: "")
                        .build()
                } else {
                    // The condition above already required a non-empty sessionid, which the !!
                    // below relies on.
                    chain.request()
                        .newBuilder()
                        .addHeader("X-FLE-SESSION-ID", userData.sessionid!!)
                        .addHeader("Accept-Language", HeaderLocaleUtils.localeToBcp47Language(LocaleHelper.getLocal()))
                        .addHeader("X-DEVICE-ID", DeviceUtil.getID())
                        .addHeader("By-Platform", "FB_BACKYARD")
                        .removeHeader("User-Agent")
                        .addHeader("User-Agent", "name:BACKYARD_${AppVersion.getVersion()};os:Android_" +
                                "${android.os.Build.VERSION.RELEASE}" +
                                ";device:${Build.MODEL}" +
                                ";language:${HeaderLocaleUtils.localeToBcp47Language(LocaleHelper.getLocal())}")
                        .addHeader("X-FLE-EQUIPMENT-TYPE", "backyard")
                        .addHeader("X-Device-Lng", location?.mLongitude ?: "")
                        .addHeader("X-Device-Lat", location?.mLatitude ?: "")
                        .build()
                })
            }
            .withInterceptor(loggingInterceptor)
            .config()
        // Fresco was initialized earlier in this method, before this loader is installed.
        ImagePicker.getInstance().imageLoader = FrescoImageLoader()
        // Remote WebView debugging is enabled only for Develop builds; the KITKAT check matches
        // the API level where setWebContentsDebuggingEnabled was added.
        if (getEnvType() == BuildEnvType.Develop && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        Fragmentation.builder().install()
        // Only onActivityCreated does any work; the other callbacks are empty.
        app.registerActivityLifecycleCallbacks(object : android.app.Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Each new activity clears both ApkDownloadTask flags, so a downloading or paused
                // state does not carry over into a newly created activity.
                ApkDownloadTask.downloading = false
                ApkDownloadTask.paused = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    // The watermark is shown only on Android M and later and only when a stored
                    // user has a staff_info_id; a missing staff_info_name becomes an empty string.
                    val staffId = UserDataServiceFileImpl.getInstance().userInfo?.staff_info_id
                    var staffName = UserDataServiceFileImpl.getInstance().userInfo?.staff_info_name ?: ""
                    if (staffId != null) {
                        val df=SimpleDateFormat("yyyy-MM-dd")
                        var date=df.format(Date(System.currentTimeMillis()))
                        // Two lines: the name, a space and the id, then the date as yyyy-MM-dd;
                        // with no name the first line begins with a space, for example " 123".
                        val show=staffName+" "+staffId+"\r\n"+date
                        WatermarkBuilder()
                            .setMessage(show)
                            .setTextColor(0x1A500000)
                            .setDensity(60)
                            .create()
                            .show(activity)
                    }
                }
            }

            override fun onActivityResumed(activity: Activity) {
            }

        })
    }

    override fun unConfig(app: Application) {
    }

    /**
     * nativeServer picks BaseURL.nativeHostUrl, otherwise webHostUrl; both are evaluated on each
     * call with the current ExpressApplication.serverMode.
     */
    override fun getAppHostUrl(nativeServer: Boolean, urlType: String): String =
        if (nativeServer) BaseURL.nativeHostUrl(ExpressApplication.serverMode, urlType)
        else BaseURL.webHostUrl(ExpressApplication.serverMode, urlType)


    /**
     * Returns the first constant declared in BuildEnvType; config compares this against Develop
     * and Online to gate host switching, body logging and WebView debugging.
     */
    override fun getEnvType(): BuildEnvType = BuildEnvType.values()[0]

    override fun getLocaleByApp(): Boolean = false

    /**
     * super runs first, then the message service is told the app went to the background.
     */
    override fun onAppToBackend(lastActivity: Activity?) {
        super.onAppToBackend(lastActivity)

        MessageServiceImplHelper.messageService.appToBackground()
    }
    override fun onAppToFront(lastActivity: Activity?) {
        // Re-login is posted on the last activity's decor view with a 1000 ms delay; if the
        // activity, its window or decor view is null, nothing is scheduled.
        lastActivity?.window?.decorView?.postDelayed({
            LoginBiz.reLogin2Server()
        }, 1000)
    }

    /**
     * Returns a single handler for business code 100112, which starts LoginBiz.toLogin and returns
     * false to whatever dispatches the handler.
     */
    override fun specifiedCodeHandlers(): List<SpecifiedNetHandler> {
        return listOf(object : SpecifiedNetHandler {
            override val handleCode: Int = 100112

            override val codeType: CodeType = CodeType.BIZ

            override suspend fun handle(bizCode: Int, message: String?, data: Any?, request: Request): Boolean {
                LoginBiz.toLogin()
                return false
            }
        })
    }

    private fun checkPer(activity: Activity, p: String): Boolean {
        if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
            LoginBiz.toLogin()
            return false
        }
        return true
    }
}
