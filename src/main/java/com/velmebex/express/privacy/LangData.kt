package com.velmebex.express.privacy

/**
 * The language of the agreement text to show, e.g. "th" or "zh".
 */
data class LangData(val lang: String)
