/*
 * Pairs one payload with an optional request id, extending BaseResponse.
 */
package com.velmebex.core.net

open class ResponseData<out T>(
    open val data: T,
    val requestId: String? = ""
) : BaseResponse()
