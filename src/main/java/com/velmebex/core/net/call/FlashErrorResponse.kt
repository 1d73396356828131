/*
 * Wraps a parsed error body as a Throwable so coroutines can throw it.
 */
package com.velmebex.core.net.call

import com.velmebex.core.net.BaseResponse

data class FlashErrorResponse(val errorResponse: BaseResponse) : Throwable()
