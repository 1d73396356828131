/*
 * Chainable handlers for SingleResult and DoubleResult: each checks which case the receiver is,
 * runs the given callback with that case's fields, and returns the same receiver so calls can be
 * strung together. The error handlers may first show a long toast through the application context.
 * That toast uses a generic network-unreachable string for connectivity exceptions and the
 * exception's own message otherwise. No handler builds a new result, so the order of chained calls
 * only sets the order in which callbacks and toasts run.
 */
package com.velmebex.core.netx

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast
import com.velmebex.core.app.ExpressApplication
import com.velmebex.core.net.R
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

/**
 * Only an Error does anything here: the toast shows when showToast is true, then the exception
 * goes to the callback. Success and Fail are returned untouched.
 */
@SuppressLint("StringFormatInvalid")
fun <T> SingleResult<T>.onError(
        showToast: Boolean = true,
        callback: ((exception: Throwable) -> Unit)? = null
): SingleResult<T> {
    if (this is SingleResult.Error) {
        if (showToast) {
            // connectivity failures show a generic message instead of the exception text
            if (exception is SocketException
                    || exception is UnknownHostException
                    || exception is ConnectException
                    || exception is SocketTimeoutException
                    || exception is TimeoutException
            ) {
                // The context comes from ExpressApplication.instance() rather than from the
                // caller.
                val context: Context = ExpressApplication.instance().applicationContext
                Toast.makeText(
                        context,
                        context.getString(R.string.network_is_unreachable, 1),
                        Toast.LENGTH_LONG
                ).show()
            } else {
                // A null message shows no toast, but the callback below still runs.
                exception.message?.also {
                    Toast.makeText(
                            ExpressApplication.instance().applicationContext,
                            it,
                            Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
        // The callback runs after any toast, and runs even when showToast is false.
        if (callback != null) {
            callback(exception)
        }
    }
    return this
}

/**
 * Passes Fail's code and message as tips; Fail's data is not handed over here, unlike in the
 * DoubleResult version.
 */
fun <T> SingleResult<T>.onFail(
        callback: ((code: Int, tips: String) -> Unit)? = null
): SingleResult<T> {
    if (this is SingleResult.Fail && callback != null) {
        callback(code, message)
    }
    return this
}

/**
 * Runs the callback for every case, Success, Fail or Error alike, then returns the result
 * unchanged.
 */
fun <T> SingleResult<T>.onResponse(
        callback: (() -> Unit)? = null
): SingleResult<T> {
    if (callback != null) {
        callback()
    }
    return this
}

/**
 * Only a Success runs the callback, with its code, message and payload.
 */
fun <T> SingleResult<T>.onSuccess(
        callback: ((code: Int, tips: String, data: T) -> Unit)? = null
): SingleResult<T> {
    if (this is SingleResult.Success && callback != null) {
        callback(code, message, data)
    }
    return this
}


/**
 * Same toast choice and callback order as the SingleResult onError, applied to DoubleResult.Error.
 */
@SuppressLint("StringFormatInvalid")
fun <T, F> DoubleResult<T, F>.onError(
        showToast: Boolean = true,
        callback: ((exception: Throwable) -> Unit)? = null
): DoubleResult<T, F> {
    if (this is DoubleResult.Error) {
        if (showToast) {
            // connectivity failures show a generic message instead of the exception text
            if (exception is SocketException
                    || exception is UnknownHostException
                    || exception is ConnectException
                    || exception is SocketTimeoutException
                    || exception is TimeoutException
            ) {
                val context: Context = ExpressApplication.instance().applicationContext
                Toast.makeText(
                        context,
                        context.getString(R.string.network_is_unreachable, 1),
                        Toast.LENGTH_LONG
                ).show()
            } else {
                exception.message?.also {
                    Toast.makeText(
                            ExpressApplication.instance().applicationContext,
                            it,
                            Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
        if (callback != null) {
            callback(exception)
        }
    }
    return this
}

/**
 * Unlike the SingleResult onFail, this also passes the F payload, which may be null.
 */
fun <T, F> DoubleResult<T, F>.onFail(
        callback: ((code: Int, message: String, data: F?) -> Unit)? = null
): DoubleResult<T, F> {
    if (this is DoubleResult.Fail && callback != null) {
        callback(code, message, data)
    }
    return this
}

/**
 * Runs the callback whatever the outcome.
 */
fun <T, F> DoubleResult<T, F>.onResponse(
        callback: (() -> Unit)? = null
): DoubleResult<T, F> {
    if (callback != null) {
        callback()
    }
    return this
}

/**
 * Only a Success runs the callback, with its code, message and T payload.
 */
fun <T, F> DoubleResult<T, F>.onSuccess(
        callback: ((code: Int, message: String, data: T) -> Unit)? = null
): DoubleResult<T, F> {
    if (this is DoubleResult.Success && callback != null) {
        callback(code, message, data)
    }
    return this
}
