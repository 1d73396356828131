package com.velmebex.core.app

import android.app.Activity
import android.app.Application
import com.velmebex.core.net.SpecifiedNetHandler

/**
 * Loaded by reflection from manifest metadata, or DefaultAppConfigImpl when none is set.
 */
interface AppConfigInterface {
    /**
     * 初始化配置via Application中的onCreate方法
     *
     * @param app Application
     */
    fun config(app: Application)

    /**
     * 配置解析via Application中的onTerminate方法
     *
     * @param app Application
     */
    fun unConfig(app: Application)

    /**
     * the app enter foreground
     */
    fun onAppToFront(activity: Activity?)

    /**
     * the app enter backend
     */
    fun onAppToBackend(activity: Activity?) {

    }

    /**
     * the specified code http handlers registered
     */
    fun specifiedCodeHandlers(): List<SpecifiedNetHandler> {
        return emptyList()
    }

    /**
     * the app the host url
     */
    fun getAppHostUrl(nativeServer: Boolean = true, urlType: String = "common"): String

    /**
     * the locale should the user app settings
     */
    fun getLocaleByApp(): Boolean {
        return true
    }

    /**
     * the env type the app current used
     */
    fun getEnvType(): BuildEnvType {
        // Online hides the server badge and ignores any saved server choice.
        return BuildEnvType.Online
    }
}
