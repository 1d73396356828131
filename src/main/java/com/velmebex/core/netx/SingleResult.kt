/*
 * Holds a single-type call outcome: Success with a T payload, Fail with a nullable payload of its
 * own type parameter, or Error with a Throwable. Success and Fail carry a code and message.
 */
package com.velmebex.core.netx

sealed class SingleResult<out T> {
    data class Success<T>(
            val code: Int,
            val message: String,
            val data: T
    ) : SingleResult<T>()

    data class Fail<F>(
            val code: Int,
            val message: String,
            val data: F?
    ) : SingleResult<F>()

    data class Error(val exception: Throwable) : SingleResult<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success -> "Success[data=$data]"
            is Fail -> "Fail[data=$data]"
            is Error -> "Error[exception=$exception]"
        }
    }
}
