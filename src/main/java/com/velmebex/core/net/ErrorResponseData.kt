/*
 * An error response carrying the base status fields plus an untyped data list.
 */
package com.velmebex.core.net

data class ErrorResponseData(
        val data: List<Any>
) : BaseResponse()
