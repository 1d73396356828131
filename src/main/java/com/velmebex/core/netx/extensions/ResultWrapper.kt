/*
 * Turns a Retrofit call that yields ResponseData into a SingleResult from inside a coroutine. The
 * call is enqueued and the coroutine suspends until ResponseCallback resumes it with data or
 * throws. Handlers from the app config can react to a business code on a normal response, or to a
 * network code carried by FlashErrorResponseX. A NET handler that returns true makes the request
 * run once more. Outcomes are first gathered as DoubleResult, then mapped to SingleResult by
 * comparing the code with successCode, with optional toasts for failures and errors.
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
import com.velmebex.core.net.SpecifiedNetHandler
import com.velmebex.core.netx.DoubleResult
import com.velmebex.core.netx.SingleResult
import com.velmebex.core.netx.call.FlashErrorResponseX
import com.velmebex.core.netx.call.ResponseCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException

@SuppressLint("StringFormatInvalid")
suspend inline fun <T> Call<ResponseData<T>>.singleResult(
    successCode: Int = 1,
    autoToastFail: Boolean = true,
    autoToastError: Boolean = true
): SingleResult<T> {
    // Read once and shared by both the business and network branches; null or empty means no code
    // is intercepted.
    val handlers = ApplicationHolder.appConfig().specifiedCodeHandlers()
    val doubleResult = try {
        // If the coroutine is cancelled while waiting, the Retrofit call is cancelled too, so no
        // callback runs after the coroutine is gone.
        val data = suspendCancellableCoroutine<ResponseData<T>> { cont ->
            cont.invokeOnCancellation { cancel() }
            enqueue(ResponseCallback(cont))
        }
        /* 拦截在响应成功或失败时服务端返回的业务Code, 默认不会拦截*/
        if (handlers != null && handlers.isNotEmpty()) {
            // Only the first BIZ handler whose handleCode equals the response code runs; its
            // return value is ignored and the response continues as Success.
            val handler = handlers.firstOrNull { it.codeType == CodeType.BIZ && it.handleCode == data.code }
            handler?.handle(data.code, data.message, data.data, request()) // 业务函数特殊处理 执行与继续并无联系
        }

        DoubleResult.Success(data.code, data.message, data.data)
    } catch (x: FlashErrorResponseX) {
        // No matching NET handler, or one that returns anything but true, leads straight to Fail
        // with the server's code and message.
        val handler = handlers?.firstOrNull { it.codeType == CodeType.NET && it.handleCode == x.code }
        if (handler?.handle(x.code, x.message, x.data, request()) == true) {
            // 用户已处理了网络错误响应且需要重新执行请求
            try {
                // A Retrofit Call can run only once, so the retry uses a clone; a failure on this
                // second attempt is not offered to the handlers again.
                val call = this.clone()
                val data = suspendCancellableCoroutine<ResponseData<T>> { cont ->
                    cont.invokeOnCancellation { call.cancel() }
                    call.enqueue(ResponseCallback(cont))
                }
                DoubleResult.Success(data.code, data.message, data.data)
            } catch (x: FlashErrorResponseX) {
                DoubleResult.Fail(x.code, x.message, x.data as? T)
            } catch (e: IOException) {
                DoubleResult.Error(e)
            } catch (e: Throwable) {
                DoubleResult.Error(e)
            }
        } else {
            DoubleResult.Fail(x.code, x.message, x.data as? T)
        }
    } catch (e: IOException) {
        DoubleResult.Error(e)
    } catch (e: Throwable) {
        DoubleResult.Error(e)
    }

    return when (doubleResult) {
        is DoubleResult.Success -> {
            // For example, with successCode 1 and a server code of 0, the result is Fail but keeps
            // the returned data, and the message is toasted when autoToastFail is set.
            if (doubleResult.code == successCode) {
                SingleResult.Success(doubleResult.code, doubleResult.message, doubleResult.data)
            } else {
                if (autoToastFail) {
                    Toast.makeText(ExpressApplication.instance().applicationContext, doubleResult.message, Toast.LENGTH_LONG)
                        .show()
                }
                SingleResult.Fail(doubleResult.code, doubleResult.message, doubleResult.data)
            }
        }
        is DoubleResult.Fail -> {
            if (autoToastFail) {
                Toast.makeText(ExpressApplication.instance().applicationContext, doubleResult.message, Toast.LENGTH_LONG).show()
            }
            // Unlike a non-matching code on a normal response, a failed response carries no data
            // into SingleResult.Fail.
            SingleResult.Fail(doubleResult.code, doubleResult.message, null)
        }
        is DoubleResult.Error -> {
            if (autoToastError) {
                // Connection and timeout exceptions show a generic unreachable message,
                // cancellation is only logged, and any other exception is toasted only if it has a
                // message.
                when (val e = doubleResult.exception) {
                    is SocketException,
                    is UnknownHostException,
                    is ConnectException,
                    is SocketTimeoutException,
                    is TimeoutException -> {
                        val context = ExpressApplication.instance().applicationContext
                        Toast.makeText(
                            context,
                            context.getString(R.string.network_is_unreachable, 1),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    is CancellationException -> {
                        Log.e("jobcancel", "${request().url} ${e.message}")
                    }
                    else -> {
                        e.message?.let {
                            Toast.makeText(ExpressApplication.instance().applicationContext, it, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
            // The exception is returned whether or not a toast was shown.
            SingleResult.Error(doubleResult.exception)
        }
    }
}
