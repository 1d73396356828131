package com.velmebex.core.util.header

import java.util.Locale

object HeaderLocaleUtils {
    /**
     * The locale as a BCP 47 language tag for Accept-Language, e.g. "th-TH" or "en".
     */
    fun localeToBcp47Language(locale: Locale): String = locale.toLanguageTag()
}
