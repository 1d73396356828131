/*
 * Common status fields; message falls back to msg when empty, so either field fills it.
 */
package com.velmebex.core.net

import android.text.TextUtils

open class BaseResponse {
    var success: Boolean = false
    open var code: Int = 0
    open var message: String = ""
        get() = if (TextUtils.isEmpty(field)) msg ?: "" else field
    open var msg: String? = ""
}
