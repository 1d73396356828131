/*
 * Holds the same three outcomes as the coded result types but carries payloads only, with no code
 * or message, and is marked deprecated.
 */
package com.velmebex.core.netx

@Deprecated("use ResultX instead")
sealed class Result<out T, out F> {
    data class Success<T>(
            val data: T
    ) : Result<T, Nothing>()

    data class Fail<F>(
            val data: F?
    ) : Result<Nothing, F>()

    data class Error(val exception: Throwable) : Result<Nothing, Nothing>()

    /**
     * Shows only the payload or exception.
     */
    override fun toString(): String {
        return when (this) {
            is Success -> "Success[data=$data]"
            is Fail -> "Fail[data=$data]"
            is Error -> "Error[exception=$exception]"
        }
    }
}
