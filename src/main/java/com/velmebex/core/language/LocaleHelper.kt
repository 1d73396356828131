/*
 * Resolves and applies the app's display locale. When locale-by-app is off (the default comes from
 * the app config), both methods leave things as the system has them. When it is on, setLocal saves
 * the chosen locale to AppStorage under "app_locale" and getLocal reads it back, so the two must
 * agree on the string form.
 */
package com.velmebex.core.language

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import com.velmebex.core.app.ApplicationHolder
import com.velmebex.core.util.storage.AppStorage
import java.util.Locale

object LocaleHelper {

    @Suppress("MemberVisibilityCanBePrivate")
    fun getLocal(localByApp: Boolean = ApplicationHolder.appConfig().getLocaleByApp()): Locale {
        if (!localByApp) {
            return Locale.getDefault()
        }
        // An empty stored value means no choice was ever saved, so the system default is used.
        val storedAppLocale = AppStorage.getCustomAppProfile("app_locale")
        val locale = TextUtils.isEmpty(storedAppLocale).let {
            if (it) {
                Locale.getDefault()
            } else {
                // Parses the Locale.toString() form that setLocal stores, e.g. "th_TH" gives
                // Locale("th", "TH") and "en" gives Locale("en", "").
                val split = storedAppLocale.split("_")
                val language = split[0]
                val country = if (split.size > 1) {
                    split[1]
                } else {
                    ""
                }
                Locale(language, country)
            }
        }
        return locale ?: Locale("th", "TH")
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun setLocal(context: Context?, locale: Locale, localByApp: Boolean = ApplicationHolder.appConfig().getLocaleByApp()): Context? {
        if (context == null) {
            return context
        }
        if (!localByApp) {
            return context
        }
        // Changes the JVM-wide default too, so Locale.getDefault() calls elsewhere follow the app
        // choice.
        Locale.setDefault(locale)
        if (localByApp) {
            AppStorage.addCustomAppProfile("app_locale", locale.toString())
        }
        val configuration = context.resources.configuration
        val newConfig = Configuration(configuration)

        // On N and later the new configuration lives only in the returned context, so callers must
        // use that context; older versions change the existing resources in place.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val localeList = LocaleList(locale)
            newConfig.setLocales(localeList)
            context.createConfigurationContext(newConfig)
        } else {
            newConfig.setLocale(locale)
            context.resources.updateConfiguration(newConfig, context.resources.displayMetrics)
            context
        }

    }
}
