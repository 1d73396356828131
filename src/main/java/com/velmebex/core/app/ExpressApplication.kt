/*
 * Application base that loads an AppConfigInterface class named in manifest meta-data, publishes
 * itself through ApplicationHolder and AppStorage, and forwards lifecycle events to that config.
 * onCreate picks the server mode code from the config's env type and saved storage. It then
 * registers activity callbacks that track the top activity, count started activities to detect
 * foreground and background, and add a draggable help icon outside the Online env type. Outside
 * Training, tapping the icon lets the user pick a server, saves the choice and restarts the
 * process so the new code takes effect.
 */
package com.velmebex.core.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.velmebex.core.R
import com.velmebex.core.util.storage.AppStorage
import org.jetbrains.anko.selector

open class ExpressApplication : androidx.multidex.MultiDexApplication(), ApplicationService {
    companion object {
        private const val APP_CONFIG_CLASS_KEY = "com.velmebex.express.core.AppConfigImpClass"
        private var instance: ExpressApplication? = null
        /**
         * Server code shared with serverMode, starting at "0"; onCreate replaces it with the saved
         * profile in Develop or with "2" in Training.
         */
        var serverModeCode: String = "0"

        /**
         * Throws NullPointerException if called before onCreate has set instance.
         */
        fun instance(): ExpressApplication = instance!!

        /**
         * Unknown codes fall back to ONLINE, so "1" gives DEVELOP but "5" gives ONLINE.
         */
        val serverMode: ServerMode
            get() = when (serverModeCode) {
                "0" -> ServerMode.ONLINE
                "1" -> ServerMode.DEVELOP
                "2" -> ServerMode.TRAINING
                else -> {
                    ServerMode.ONLINE
                }
            }
    }

    var mTopActivity: Activity? = null

    /**
     * Built once on first access and reused by every later call.
     */
    val mConfig: AppConfigInterface by lazy {
        // If instance is still null, or the meta-data key is absent, the name is null and the
        // default class is used.
        val appConfigClassName = instance?.packageManager?.getApplicationInfo(
            packageName,
            PackageManager.GET_META_DATA
        )?.metaData?.getString(APP_CONFIG_CLASS_KEY)

        val useAppConfigClassName = if (TextUtils.isEmpty(appConfigClassName)) {
            "com.velmebex.core.app.DefaultAppConfigImpl"
        } else {
            appConfigClassName
        }

        try {
            // Any failure, such as a missing class, a class without a no-arg constructor or one
            // that does not implement AppConfigInterface, is rethrown as the RuntimeException
            // below.
            Class.forName(useAppConfigClassName!!).newInstance() as AppConfigInterface
        } catch (e: Exception) {
            throw RuntimeException("meta data \'com.velmebex.express.core.AppConfigImpClass\' is required in AndroidManifest.xml")
        }
    }

    override fun getAppConfig(): AppConfigInterface {
        return mConfig
    }

    override fun getTopActivity(): Activity? {
        return mTopActivity
    }

    /**
     * inject the base context into the storage before attaching it
     */
    override fun attachBaseContext(base: Context?) {
        // attachBaseContext runs before onCreate, so storage has a context even for code that runs
        // before onCreate injects the Application itself.
        AppStorage.injectContext(base)
        super.attachBaseContext(base)
    }

    fun addDemoView(activity: Activity?) {
        val container = activity?.findViewById<View>(android.R.id.content)
        if (activity == null || container !is FrameLayout) {
            return
        }
        // Posting defers the work until the content view is processed; the tag check below keeps
        // repeated calls on one activity to a single icon.
        container.post {
            // do nothing while has demo tag
            val demoViewTag = 0x01000111
            if (container.findViewWithTag<View>(demoViewTag) != null) {
                return@post
            }

            // add demo view
            val demoView = ImageView(activity)
            if (mConfig.getEnvType() == BuildEnvType.Training) {
                demoView.setImageResource(R.drawable.train_help)
            } else {
                demoView.setImageResource(R.drawable.fragmentation_help)
            }
            // demo view layout params
            val iconSize =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    18f,
                    activity.resources.displayMetrics
                ).toInt()
            // iconSize is 18dp in pixels; at density 2 that is 36, giving a 72x72 icon placed 108
            // px from the top and 36 px from the end, with a drag threshold of 9 px.
            demoView.layoutParams = FrameLayout.LayoutParams(
                iconSize * 2, iconSize * 2
            ).apply {
                gravity = Gravity.END
                topMargin = iconSize * 3
                rightMargin = iconSize * 1
            }
            // set tag
            demoView.tag = demoViewTag
            // add view
            container.addView(demoView)
            // set drag touch listener
            demoView.setOnTouchListener(
                DragTouchListener(demoView, iconSize / 4)
            )
            // training env, disable switching servers
            if (mConfig.getEnvType() == BuildEnvType.Training) {
                return@post
            }
            // set click listener
            demoView.setOnClickListener {
                // The chosen index 0, 1 or 2 becomes the code "0", "1" or "2", matching
                // serverMode; the star marks the current code.
                activity.selector(
                    "Please select a server",
                    listOf(
                        "Online ${if (serverModeCode == "0") "*" else ""}",
                        "Development ${if (serverModeCode == "1") "*" else ""}",
                        "Training ${if (serverModeCode == "2") "*" else ""}"
                    )
                ) { _, which ->
                    serverModeCode = which.toString()
                    // save to storage
                    AppStorage.addCustomAppProfile("env", which.toString())
                    // reload config info
                    ConfigRegistry.init(instance).withApiHost(mConfig.getAppHostUrl())
                    // start system
                    val launchIntent = instance()
                        .packageManager
                        .getLaunchIntentForPackage(instance().packageName)
                    // If the package has no launch intent, launchIntent stays null and the flags
                    // are skipped.
                    launchIntent?.apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                    // quit
                    instance().startActivity(launchIntent)
                    // Killing the process clears static state, so the next start reruns onCreate;
                    // it reads the saved "env" profile only when the env type is Develop.
                    android.os.Process.killProcess(android.os.Process.myPid())
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Set before mConfig is first read, because its lazy initializer looks up meta-data
        // through instance.
        instance = this
        // init config ref
        ApplicationHolder.init(this)
        // init storage
        AppStorage.injectContext(this)
        // config the system
        mConfig.config(this)
        // 读取用户配置
        if (mConfig.getEnvType() == BuildEnvType.Develop) {
            // Develop builds restore the server the user last picked from the help icon.
            val customProfile = AppStorage.getCustomAppProfile("env")
            if (!customProfile.isNullOrEmpty()) {
                serverModeCode = customProfile
            }
        } else if (mConfig.getEnvType() == BuildEnvType.Training) {
            serverModeCode = "2"
        }

        // register activity lifecycle listener
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
                mTopActivity = activity
            }

            override fun onActivityStarted(activity: Activity) {
                // count is the number of started but not yet stopped activities; only the change
                // from 0 to 1 reports a return to the foreground.
                if (count == 0) {
                    mConfig.onAppToFront(activity)
                }
                count++
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                Log.e("Tag", activity.toString())
            }

            override fun onActivityStopped(activity: Activity) {
                // When A starts B, B normally starts before A stops, so count goes 1, 2, 1 and
                // never reaches 0; only the last stop reaches 0 and reports background.
                count--
                if (count == 0) {
                    mConfig.onAppToBackend(activity)
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Online builds never show the help icon.
                if (mConfig.getEnvType() == BuildEnvType.Online) {
                    return
                }
                addDemoView(activity)
            }
        })
    }

    override fun onTerminate() {
        super.onTerminate()
        mConfig.unConfig(this)
    }

    /**
     * Shared by the lifecycle callbacks; read and written there.
     */
    var count = 0

    /**
     * Lets the user drag the icon while still allowing a tap: movement under clickLimit on both
     * axes counts as a tap, and anything larger turns the gesture into a drag.
     */
    private inner class DragTouchListener constructor(
        stackView: View,
        clickLimitValue: Int
    ) : View.OnTouchListener {
        private val view: View = stackView
        private val clickLimit = clickLimitValue
        private var downRawX = 0f
        private var downRawY = 0f
        private var offsetX = 0f
        private var offsetY = 0f
        private var isClick = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val rawX = event.rawX
            val rawY = event.rawY
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // While isClick is true, the gesture still counts as a tap.
                    isClick = true
                    downRawX = rawX
                    downRawY = rawY
                    // Distance from the finger to the view's corner, kept so the view moves with
                    // the finger without jumping.
                    offsetX = view.x - event.rawX
                    offsetY = view.y - event.rawY
                }
                // Once either axis passes clickLimit, isClick turns false. Because of !isClick,
                // every later move in the gesture drags.
                MotionEvent.ACTION_MOVE -> if (Math.abs(rawX - downRawX) >= clickLimit
                || Math.abs(rawY - downRawY) >= clickLimit
                || !isClick
                ) {
                    // Once cleared, isClick stays false for the rest of the gesture, so returning
                    // near the start point still drags.
                    isClick = false
                    view.x = event.rawX + offsetX
                    view.y = event.rawY + offsetY
                } else {
                    // Reached only while isClick is true and both axes are under clickLimit.
                    isClick = true
                }
                // A release or cancel clicks only if no move turned the gesture into a drag and
                // the signed horizontal travel is below clickLimit.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (rawX - downRawX < clickLimit && isClick) {
                    view.performClick()
                }
                else -> return false
            }
            // Returning true for down, move, up and cancel claims the gesture, so the later events
            // of the same touch keep arriving here.
            return true
        }
    }
}
