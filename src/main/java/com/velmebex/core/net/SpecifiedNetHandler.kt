/*
 * Contract for a handler bound to a code type and code, whose suspend handle returns a Boolean.
 */
package com.velmebex.core.net

import okhttp3.Request

interface SpecifiedNetHandler {

    val codeType: CodeType

    val handleCode: Int

    suspend fun handle(code: Int, message: String?, data: Any?, request: Request): Boolean
}
