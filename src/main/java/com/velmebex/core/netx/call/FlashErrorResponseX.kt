/*
 * Exception carrying a server error's code, message and data payload.
 */
package com.velmebex.core.netx.call

class FlashErrorResponseX(val code: Int, override val message: String, val data: Any?) : Throwable()
