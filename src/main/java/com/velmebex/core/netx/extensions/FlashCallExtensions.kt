/*
 * Turns Retrofit calls into suspend functions that return a single result object (Result or
 * DoubleResult) instead of throwing. Each one sorts the outcome into Success for a normal body,
 * Fail for a server error response, or Error for any other throwable. Some of them also consult
 * the app's specified code handlers: a NET handler that returns true after a failure triggers
 * exactly one retry on a cloned call. A BIZ handler is only notified when a call succeeds.
 * doubleResult additionally shows a toast for failures and errors before returning.
 */
package com.velmebex.core.netx.extensions

import android.annotation.SuppressLint
import android.util.Log
import android.widget.Toast
import com.velmebex.core.app.ApplicationHolder
import com.velmebex.core.app.ExpressApplication
import com.velmebex.core.net.CodeType
import com.velmebex.core.net.R
import com.velmebex.core.net.ResponseData
import com.velmebex.core.netx.DoubleResult
import com.velmebex.core.netx.Result
import com.velmebex.core.netx.call.FlashErrorResponse
import com.velmebex.core.netx.call.FlashErrorResponseX
import com.velmebex.core.netx.call.ResponseCallback
import com.velmebex.core.netx.call.awaitFlashResponse as awaitBody
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Retrofit Call 的 [suspendCancellableCoroutine] 实现
 */
@Deprecated("use singleResult() or doubleResult() instead")
suspend inline fun <T, reified F : ResponseData<*>> Call<T>.awaitFlashResponse(): Result<T, F> {
    return try {
        // A failed server response is expected to surface from awaitBody as a FlashErrorResponse
        // carrying the parsed body.
        Result.Success(awaitBody<T, F>())
    } catch (e: FlashErrorResponse) {
        // Handlers are looked up only after a failure, so a successful call never reads the app
        // config here.
        val handlers = ApplicationHolder.appConfig().specifiedCodeHandlers()
        if (handlers.isEmpty()) {
            // `as? F` yields null when the error body is not an F, so Fail may carry null data.
            return Result.Fail(e.data as? F)
        }
        // A null code, whether from a failed cast or a body without a code, skips the handlers and
        // reaches the Fail below.
        val code = (e.data as? F)?.code
        if (code != null) {
            // 取指定的 Code 错误处理器，如果有则判断并进行处理
            handlers.firstOrNull { it.codeType == CodeType.NET && it.handleCode == code }?.let {
                // 如果处理逻辑处理了错误，则重新请求一次
                // 如果处理返回的是 null / false 表示未处理，则给出原错误消息
                val data = e.data as ResponseData<*>
                // Only a handler returning exactly true counts as handled; null or false falls
                // through to the original Fail. The retry uses clone() because a Retrofit Call
                // cannot be executed twice, and a second failure is returned directly without
                // consulting handlers again.
                if (it.handle(code, data.message, data.data, request()) == true) {
                    return try {
                        Result.Success(clone().awaitBody<T, F>())
                    } catch (e: FlashErrorResponse) {
                        Result.Fail(e.data as? F)
                    } catch (e: IOException) {
                        Result.Error(e)
                    } catch (e: Throwable) {
                        Result.Error(e)
                    }
                }
            }
        }
        // Reached when no NET handler matches the code or the matching handler declined.
        Result.Fail(e.data as? F)
    } catch (e: IOException) {
        Result.Error(e)
    } catch (e: Throwable) {
        Result.Error(e)
    }
}

/**
 * Retrofit Call 的 [suspendCancellableCoroutine] 实现
 *
 * 这里的直接返回成功或者失败，不会选择异常返回。
 */
suspend inline fun <T, reified F> Call<ResponseData<T>>.awaitFlashResponseX(): DoubleResult<T, F> {
    // Read once before the request, so the success and failure branches see the same handler list.
    val handlers = ApplicationHolder.appConfig().specifiedCodeHandlers()
    return try {
        // Bridges enqueue() to a coroutine: cancelling the coroutine cancels the underlying call.
        // ResponseCallback resumes with the body or with an exception.
        val data = suspendCancellableCoroutine<ResponseData<T>> { continuation ->
            continuation.invokeOnCancellation { cancel() }
            enqueue(ResponseCallback(continuation))
        }
        if (!handlers.isNullOrEmpty()) {
            // On success, the first BIZ handler whose handleCode equals the body code is notified.
            // Its return value is ignored, and Success is returned either way.
            handlers.firstOrNull { it.codeType == CodeType.BIZ && it.handleCode == data.code }?.let {
                it.handle(data.code, data.message, data.data, request())
            }
        }
        DoubleResult.Success(data.code, data.message, data.data)
    } catch (e: FlashErrorResponseX) {
        // With no handlers at all, the error code, message and data go straight into Fail.
        if (handlers.isEmpty()) {
            DoubleResult.Fail(e.code, e.message, e.data as? F)
        } else {
            // 取指定的 Code 错误处理器，如果有则判断并进行处理
            handlers.firstOrNull { it.codeType == CodeType.NET && it.handleCode == e.code }?.let {
                // 如果处理逻辑处理了错误，则重新请求一次
                // 如果处理返回的是 null / false 表示未处理，则给出原错误消息
                if (it.handle(e.code, e.message, e.data, request()) == true) {
                    // A handled NET code retries once on a clone, whose own cancellation hook
                    // cancels that clone rather than the original call.
                    return try {
                        val data = clone().let { call ->
                            suspendCancellableCoroutine<ResponseData<T>> { continuation ->
                                continuation.invokeOnCancellation { call.cancel() }
                                call.enqueue(ResponseCallback(continuation))
                            }
                        }
                        DoubleResult.Success(data.code, data.message, data.data)
                    } catch (e: FlashErrorResponseX) {
                        DoubleResult.Fail(e.code, e.message, e.data as? F)
                    } catch (e: IOException) {
                        DoubleResult.Error(e)
                    } catch (e: Throwable) {
                        DoubleResult.Error(e)
                    }
                } else {
                    // The matching handler returned null or false, so the original failure is
                    // kept.
                    return DoubleResult.Fail(e.code, e.message, e.data as? F)
                }
            } ?: return DoubleResult.Fail(e.code, e.message, e.data as? F)
        }
    } catch (e: IOException) {
        DoubleResult.Error(e)
    } catch (e: Throwable) {
        DoubleResult.Error(e)
    }
}

/**
 * Retrofit Call 获取两种结果的 [suspendCancellableCoroutine] 实现
 *
 * 这里的直接返回成功或者失败，不会选择异常返回。
 */
@SuppressLint("StringFormatInvalid")
suspend inline fun <T, reified F> Call<ResponseData<T>>.doubleResult(
    toastFail: Boolean = true,
    toastError: Boolean = true
): DoubleResult<T, F> {
    val handlers = ApplicationHolder.appConfig().specifiedCodeHandlers()
    // The outcome is built as an expression rather than returned early, so the toast step below
    // runs for every branch.
    val rst: DoubleResult<T, F> = try {
        val data = suspendCancellableCoroutine<ResponseData<T>> { continuation ->
            continuation.invokeOnCancellation { cancel() }
            enqueue(ResponseCallback(continuation))
        }
        if (!handlers.isNullOrEmpty()) {
            // Same BIZ notification as in awaitFlashResponseX: the handler is called for side
            // effects only.
            handlers.firstOrNull { it.codeType == CodeType.BIZ && it.handleCode == data.code }?.let {
                it.handle(data.code, data.message, data.data, request())
            }
        }
        DoubleResult.Success(data.code, data.message, data.data)
    } catch (e: FlashErrorResponseX) {
        // Apart from not returning early, this is the same NET-handler and single-retry logic as
        // awaitFlashResponseX.
        if (handlers.isNotEmpty()) {
            // 取指定的 Code 错误处理器，如果有则判断并进行处理
            handlers.firstOrNull { it.codeType == CodeType.NET && it.handleCode == e.code }?.let {
                // 如果处理逻辑处理了错误，则重新请求一次
                // 如果处理返回的是 null / false 表示未处理，则给出原错误消息
                if (it.handle(e.code, e.message, e.data, request()) == true) {
                    try {
                        val data = clone().let { call ->
                            suspendCancellableCoroutine<ResponseData<T>> { continuation ->
                                continuation.invokeOnCancellation { call.cancel() }
                                call.enqueue(ResponseCallback(continuation))
                            }
                        }
                        DoubleResult.Success(data.code, data.message, data.data)
                    } catch (e: FlashErrorResponseX) {
                        DoubleResult.Fail(e.code, e.message, e.data as? F)
                    } catch (e: IOException) {
                        DoubleResult.Error(e)
                    } catch (e: Throwable) {
                        DoubleResult.Error(e)
                    }
                } else {
                    DoubleResult.Fail(e.code, e.message, e.data as? F)
                }
            } ?: DoubleResult.Fail(e.code, e.message, e.data as? F)
        } else {
            DoubleResult.Fail(e.code, e.message, e.data as? F)
        }
    } catch (e: IOException) {
        DoubleResult.Error(e)
    } catch (e: Throwable) {
        DoubleResult.Error(e)
    }
    // This part only has side effects: it shows toasts or writes a log, and rst itself is never
    // changed.
    when (rst) {
        is DoubleResult.Success -> with(rst) {
            // do nothing
        }
        is DoubleResult.Fail -> with(rst) {
            // The server message is shown with the application context, so no Activity is needed;
            // the caller can pass toastFail = false to suppress it.
            if (toastFail) {
                Toast.makeText(
                    ExpressApplication.instance().applicationContext,
                    message,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        is DoubleResult.Error -> with(rst) {
            // Connection, DNS, socket and timeout exceptions share one fixed localized string
            // instead of the raw exception text.
            if (toastError) {
                // 网络相关异常
                if (exception is SocketException
                    || exception is UnknownHostException
                    || exception is ConnectException
                    || exception is SocketTimeoutException
                    || exception is TimeoutException
                ) {
                    val appCtx = ExpressApplication.instance().applicationContext
                    Toast.makeText(
                            appCtx,
                            appCtx.getString(R.string.network_is_unreachable, 1),
                            Toast.LENGTH_LONG
                    ).show()
                } else if (exception is CancellationException) {
                    // The catch-all Throwable branches turn coroutine cancellation into Error, so
                    // it ends up here and is logged with the request URL instead of being shown to
                    // the user.
                    Log.e("jobcancel", "${request().url} ${exception.message}")
                } else {
                    // Any other exception is toasted only when it has a message; a message-less
                    // exception is silently skipped.
                    exception.message?.let {
                        Toast.makeText(
                                ExpressApplication.instance().applicationContext,
                                it,
                                Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }
    // The caller receives the same result whether or not a toast was shown.
    return rst
}

/**
 * Retrofit Call 的重试封装
 */
@Deprecated("use retryRequestX() instead")
suspend inline fun <T, reified F : ResponseData<*>> Call<T>.retryRequest(): Result<T, F> {
    return try {
        // Always runs on a clone, so it can be called on a Call that has already been executed. No
        // code handlers are consulted here.
        Result.Success(clone().awaitBody<T, F>())
    } catch (e: FlashErrorResponse) {
        Result.Fail(e.data as? F)
    } catch (e: IOException) {
        Result.Error(e)
    } catch (e: Throwable) {
        Result.Error(e)
    }
}

/**
 * Retrofit Call 的重试封装
 */
suspend inline fun <T, reified F> Call<ResponseData<T>>.retryRequestX(): DoubleResult<T, F> {
    return try {
        // Retries the request once on a clone, using the same cancellable bridge. It does not
        // consult code handlers either, so a handler-driven retry cannot loop through here.
        val data = clone().let { call ->
            suspendCancellableCoroutine<ResponseData<T>> { continuation ->
                continuation.invokeOnCancellation { call.cancel() }
                call.enqueue(ResponseCallback(continuation))
            }
        }
        DoubleResult.Success(data.code, data.message, data.data)
    } catch (e: FlashErrorResponseX) {
        // A server error again becomes Fail, and the data is null when it is not an F.
        DoubleResult.Fail(e.code, e.message, e.data as? F)
    } catch (e: IOException) {
        DoubleResult.Error(e)
    } catch (e: Throwable) {
        DoubleResult.Error(e)
    }
}
