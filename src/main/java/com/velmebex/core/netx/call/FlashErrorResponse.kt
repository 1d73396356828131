package com.velmebex.core.netx.call

/**
 * Throwable carrying an error body parsed as the caller's type (or as ResponseData), so that
 * it can resume a coroutine exceptionally.
 */
class FlashErrorResponse(val data: Any?) : Throwable()
