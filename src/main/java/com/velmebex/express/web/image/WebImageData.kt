/*
 * Carries a list of image strings and an index; @Keep preserves it through code shrinking.
 */
package com.velmebex.express.web.image

import androidx.annotation.Keep

@Keep
data class WebImageData(val imageArr: List<String>, val index: Int)
