package com.velmebex.express.core.data

import com.velmebex.core.net.ResponseData

/**
 * The outcome of an attendance call: a response with code 1, another answer of the server (its
 * body when it has one), or a failure to get an answer.
 */
sealed class AttResult<out T : ResponseData<*>> {
    data class Success<T : ResponseData<*>>(val data: T) : AttResult<T>()

    data class Fail<T : ResponseData<*>>(val data: T?) : AttResult<T>()

    data class Error(val exception: Throwable) : AttResult<Nothing>()
}
