/*
 * Holds a call outcome as Success with a T payload, Fail with a nullable F payload, or Error with
 * a Throwable; Success and Fail also carry a code and message.
 */
package com.velmebex.core.netx

sealed class DoubleResult<out T, out F> {
    data class Success<T>(
            val code: Int,
            val message: String,
            val data: T
    ) : DoubleResult<T, Nothing>()

    data class Fail<F>(
            val code: Int,
            val message: String,
            val data: F?
    ) : DoubleResult<Nothing, F>()

    data class Error(val exception: Throwable) : DoubleResult<Nothing, Nothing>()

    /**
     * Prints only the payload or exception, so code and message are left out.
     */
    override fun toString(): String {
        return when (this) {
            is Success -> "Success[data=$data]"
            is Fail -> "Fail[data=$data]"
            is Error -> "Error[exception=$exception]"
        }
    }
}
