/*
 * Turns a Retrofit Call into an AttResult and offers chainable handlers over that result.
 * toAttResult calls toResult with a generic failure body type, and toResult calls toAttFailResult.
 * That function awaits the call and, when a failure code matches a NET-type handler from the app
 * config that reports success, sends a clone of the call once more. toResult then sorts the
 * outcome into Success, Fail or Error. Each handler returns the same receiver and reacts only to
 * its own case, so the handlers can be chained in any order.
 */
package com.velmebex.express.core

import android.widget.Toast
import com.velmebex.backyard.attendance.R
import com.velmebex.core.app.ApplicationHolder
import com.velmebex.core.app.ExpressApplication
import com.velmebex.core.net.CodeType
import com.velmebex.core.net.ResponseData
import com.velmebex.core.netx.Result
import com.velmebex.core.netx.call.FlashErrorResponse
import com.velmebex.core.netx.call.awaitFlashResponse
import com.velmebex.express.core.data.AttResult
import retrofit2.Call
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException

/**
 * 不作任何处理的返回结果
 */
fun <T : ResponseData<*>> AttResult<T>.onResponse(block: (() -> Unit)? = null): AttResult<T> {
    // Runs for every case of the result, so it suits work that does not depend on the outcome.
    block?.invoke()
    return this
}

/**
 * 正确返回结果的处理
 */
fun <T : ResponseData<*>> AttResult<T>.onSuccess(onSuccess: ((T) -> Unit)? = null): AttResult<T> {
    // Fail and Error pass through untouched, which keeps the chain going.
    if (this is AttResult.Success) {
        onSuccess?.invoke(this.data)
    }
    return this
}


/**
 * 抛出异常的处理
 * @param toast 是否给出toast， 如果给出的话， 默认给出其异常的错误信息
 * @param onError 错误的回调
 */
fun <T : ResponseData<*>> AttResult<T>.onError(
    toast: Boolean = true,
    onError: ((Throwable) -> Unit)? = null
): AttResult<T> {
    if (this is AttResult.Error) {
        if (toast) {
            // Socket, timeout, unknown-host and connect exceptions show one fixed
            // unreachable-network message. Any other exception shows its own message, and shows
            // nothing when that message is null.
            when (exception) {
                is SocketException, is SocketTimeoutException, is UnknownHostException, is ConnectException, is TimeoutException -> {
                    ExpressApplication.instance().apply {
                        Toast.makeText(applicationContext, applicationContext.getString(R.string.network_is_unreachable), Toast.LENGTH_SHORT).show()
                    }
                }
                else -> {
                    exception.message?.let {
                        ExpressApplication.instance().apply {
                            Toast.makeText(applicationContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
        // The callback runs after any toast, and it also runs when toast is false.
        onError?.invoke(exception)
    }
    return this
}

/**
 * 正常返回，但是不满足业务逻辑的返回结果的处理。
 * 不进行处理， 只做回调
 */
fun <T : ResponseData<*>> AttResult<T>.onFail(onFail: ((T?) -> Unit)? = null): AttResult<T> {
    if (this is AttResult.Fail) {
        // data is null when the failure body could not be cast to T.
        onFail?.invoke(this.data)
    }
    return this
}

suspend inline fun <T : ResponseData<*>, reified F : ResponseData<*>> Call<T>.toResult(): AttResult<T> {
    return when (val result = toAttFailResult<T, F>()) {
        is Result.Success -> {
            // Only code 1 counts as success. Any other code on a normally returned body becomes
            // Fail, which carries that body.
            if (result.data.code == 1) {
                AttResult.Success(result.data)
            } else {
                AttResult.Fail(result.data)
            }
        }
        is Result.Fail -> {
            // The failure body was read as F. If it is not also a T, the safe cast yields null,
            // which gives Fail(null).
            @Suppress("UNCHECKED_CAST")
            AttResult.Fail(result.data as? T)
        }
        is Result.Error -> {
            AttResult.Error(result.exception)
        }
    }

}

suspend inline fun <T : ResponseData<*>> Call<T>.toAttResult(): AttResult<T> {
    // ResponseData<Any?> as the failure type means any ResponseData error body keeps its code and
    // message.
    return toResult<T, ResponseData<Any?>>()
}

/**
 * 错误码命中NET类型的处理器且处理成功时，重新发起一次请求
 */
suspend inline fun <T : ResponseData<*>, reified F : ResponseData<*>> Call<T>.toAttFailResult(): Result<T, F> {
    return try {
        Result.Success(awaitFlashResponse<T, F>())
    } catch (error: FlashErrorResponse) {
        // With no configured handlers, no retry is attempted and the error body becomes Fail at
        // once.
        val specifiedCodeHandlers = ApplicationHolder.appConfig().specifiedCodeHandlers()
        if (specifiedCodeHandlers.isEmpty()) {
            Result.Fail(error.data as? F)
        } else {
            val code = (error.data as? F)?.code
            if (code != null) {
                // Only the first handler of type NET with a matching code is used. Handlers of any
                // other type are ignored.
                val handler = specifiedCodeHandlers.firstOrNull { it.codeType == CodeType.NET && it.handleCode == code }
                if (handler != null) {
                    val handled = handler.handle(
                        code,
                        (error.data as ResponseData<*>).message,
                        (error.data as ResponseData<*>).data,
                        request()
                    )
                    // A null or false result from the handler skips the retry and falls through to
                    // Fail with the first error body.
                    if (handled == true) {
                        return try {
                            // A Retrofit call can run only once, so the retry goes through
                            // clone(). It is tried at most once, and a second failure is not
                            // passed to the handlers again.
                            Result.Success(clone().awaitFlashResponse<T, F>())
                        } catch (e: FlashErrorResponse) {
                            Result.Fail(e.data as? F)
                        } catch (ioException: IOException) {
                            Result.Error(ioException)
                        } catch (cancellation: CancellationException) {
                            // Rethrown so that coroutine cancellation reaches the caller instead
                            // of turning into an Error result. It must be caught before Throwable.
                            throw cancellation
                        } catch (throwable: Throwable) {
                            Result.Error(throwable)
                        }
                    }
                }
            }
            Result.Fail(error.data as? F)
        }
    } catch (ioException: IOException) {
        Result.Error(ioException)
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (throwable: Throwable) {
        Result.Error(throwable)
    }
}

/**
 * 为返回结果Fail 和 Error 设置默认的Toast
 */
inline fun <T : ResponseData<*>> AttResult<T>.toastDefault(toastFail: Boolean = true, toastError: Boolean = true): AttResult<T> {
    // Fail shows the server message when both the body and its message exist. Error is toasted the
    // same way as in onError.
    if (toastFail && this is AttResult.Fail) {
        data?.message?.let {
            ExpressApplication.instance().apply {
                Toast.makeText(applicationContext, it, Toast.LENGTH_SHORT).show()
            }
        }
    }
    when {
        toastError && this is AttResult.Error -> {
            when (exception) {
                is SocketException, is SocketTimeoutException, is UnknownHostException, is ConnectException, is TimeoutException -> {
                    ExpressApplication.instance().apply {
                        Toast.makeText(applicationContext, applicationContext.getString(R.string.network_is_unreachable), Toast.LENGTH_SHORT).show()
                    }
                }
                else -> {
                    exception.message?.let {
                        ExpressApplication.instance().apply {
                            Toast.makeText(applicationContext, it, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }

    return this
}
