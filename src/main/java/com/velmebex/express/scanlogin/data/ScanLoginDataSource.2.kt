package com.velmebex.express.scanlogin.data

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
import com.velmebex.express.scanlogin.data.model.NewScanLoginCheckBody
import com.velmebex.express.scanlogin.data.model.ScanLoginCheck
import com.velmebex.express.scanlogin.data.model.ScanLoginCheckBody
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import javax.inject.Inject
import kotlinx.coroutines.suspendCancellableCoroutine

class ScanLoginDataSource @Inject constructor() {

    /**
     * The service is created on first use, not when the class is constructed.
     */
    private val service by lazy { ServiceInitializer.getInstance().getService(ScanLoginApi::class.java) }

    /**
     * Runs the check request and reduces it to a SingleResult. Only response code 1 is a Success.
     * Every other outcome is toasted or logged here, so callers need not show it again.
     */
    suspend fun checkQrLogin(body: ScanLoginCheckBody): SingleResult<ScanLoginCheck?> {
        val call = service.checkQrLogin(body)
        val config = ApplicationHolder.appConfig()
        val codeHandlers = config.specifiedCodeHandlers()
        val result =
            try {
                val response = suspendCancellableCoroutine<ResponseData> { con -> call.enqueue(ScanLoginResumeCallbackC(con)) }
                // A BIZ handler runs only for its side effect. Its return value is ignored, and
                // the response still becomes a DoubleResult.Success.
                val codeHandler = codeHandlers.firstOrNull { it.codeType == CodeType.BIZ && it.handleCode == response.code }
                codeHandler?.handle(response.code, response.message, response.data, call.request())
                // A data payload that is not a ScanLoginCheck throws ClassCastException here. The
                // Throwable catch turns that into an Error, not a Fail.
                DoubleResult.Success(response.code, response.message, response.data as ScanLoginCheck?)
            } catch (e: FlashErrorResponseX) {
                val codeHandler = codeHandlers.firstOrNull { it.codeType == CodeType.NET && it.handleCode == e.code }
                // A retry happens only when a NET handler for this code exists and returns exactly
                // true. A handler that returns false or null gives a Fail, the same as having no
                // handler.
                if (codeHandler == null || codeHandler.handle(e.code, e.message, e.data, call.request()) != true) {
                    DoubleResult.Fail<ScanLoginCheck?>(e.code, e.message, e.data)
                } else {
                    try {
                        // The first call has already been enqueued, so the single retry runs on a
                        // clone of it.
                        val callB = call.clone()
                        val response = suspendCancellableCoroutine<ResponseData> { con -> callB.enqueue(ScanLoginResumeCallbackD(con)) }
                        DoubleResult.Success(response.code, response.message, response.data as ScanLoginCheck?)
                    } catch (e: FlashErrorResponseX) {
                        DoubleResult.Fail<ScanLoginCheck?>(e.code, e.message, e.data)
                    } catch (e: IOException) {
                        DoubleResult.Error<ScanLoginCheck?>(e)
                    } catch (e: Throwable) {
                        DoubleResult.Error<ScanLoginCheck?>(e)
                    }
                }
            } catch (e: IOException) {
                DoubleResult.Error<ScanLoginCheck?>(e)
            } catch (e: Throwable) {
                DoubleResult.Error<ScanLoginCheck?>(e)
            }
        return when (result) {
            is DoubleResult.Success -> {
                // The server can answer without a transport error and still refuse. Any code other
                // than 1 is shown as a toast and returned as Fail, with its data kept.
                if (result.code == 1) {
                    SingleResult.Success(result.code, result.message, result.data)
                } else {
                    Toast.makeText(ExpressApplication.instance().applicationContext, result.message, Toast.LENGTH_LONG).show()
                    SingleResult.Fail(result.code, result.message, result.data)
                }
            }
            is DoubleResult.Fail -> {
                Toast.makeText(ExpressApplication.instance().applicationContext, result.message, Toast.LENGTH_LONG).show()
                // Unlike a non-1 Success, a Fail from an error response drops its data and returns
                // null.
                SingleResult.Fail(result.code, result.message, null)
            }
            is DoubleResult.Error -> {
                val context = ExpressApplication.instance().applicationContext
                // Cancellation is only logged under the "jobcancel" tag with the request URL.
                // Other exceptions show a toast only when they carry a message.
                when (result.exception) {
                    is SocketException, is UnknownHostException, is ConnectException, is TimeoutException ->
                        Toast.makeText(context, context.getString(R.string.network_is_unreachable, 1), Toast.LENGTH_LONG).show()
                    is CancellationException -> Log.e("jobcancel", call.request().url.toString() + " " + result.exception.message)
                    else -> result.exception.message?.let { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }
                }
                SingleResult.Error(result.exception)
            }
        }
    }

    /**
     * 生成“扫码登录”返回授权结果
     */
    suspend fun qrLogin(body: NewScanLoginCheckBody): SingleResult<Any?> {
        // Same flow as checkQrLogin, but the data is passed through untyped, so no cast can fail
        // here.
        val call = service.qrLogin(body)
        val config = ApplicationHolder.appConfig()
        val codeHandlers = config.specifiedCodeHandlers()
        val result =
            try {
                val response = suspendCancellableCoroutine<ResponseData> { con -> call.enqueue(ScanLoginResumeCallbackE(con)) }
                val codeHandler = codeHandlers.firstOrNull { it.codeType == CodeType.BIZ && it.handleCode == response.code }
                codeHandler?.handle(response.code, response.message, response.data, call.request())
                DoubleResult.Success<Any?>(response.code, response.message, response.data)
            } catch (e: FlashErrorResponseX) {
                val codeHandler = codeHandlers.firstOrNull { it.codeType == CodeType.NET && it.handleCode == e.code }
                if (codeHandler == null || codeHandler.handle(e.code, e.message, e.data, call.request()) != true) {
                    DoubleResult.Fail<Any?>(e.code, e.message, e.data)
                } else {
                    try {
                        val callB = call.clone()
                        val response = suspendCancellableCoroutine<ResponseData> { con -> callB.enqueue(ScanLoginResumeCallbackF(con)) }
                        DoubleResult.Success<Any?>(response.code, response.message, response.data)
                    } catch (e: FlashErrorResponseX) {
                        DoubleResult.Fail<Any?>(e.code, e.message, e.data)
                    } catch (e: IOException) {
                        DoubleResult.Error<Any?>(e)
                    } catch (e: Throwable) {
                        DoubleResult.Error<Any?>(e)
                    }
                }
            } catch (e: IOException) {
                DoubleResult.Error<Any?>(e)
            } catch (e: Throwable) {
                DoubleResult.Error<Any?>(e)
            }
        return when (result) {
            is DoubleResult.Success -> {
                if (result.code == 1) {
                    SingleResult.Success(result.code, result.message, result.data)
                } else {
                    Toast.makeText(ExpressApplication.instance().applicationContext, result.message, Toast.LENGTH_LONG).show()
                    SingleResult.Fail(result.code, result.message, result.data)
                }
            }
            is DoubleResult.Fail -> {
                Toast.makeText(ExpressApplication.instance().applicationContext, result.message, Toast.LENGTH_LONG).show()
                SingleResult.Fail(result.code, result.message, null)
            }
            is DoubleResult.Error -> {
                val context = ExpressApplication.instance().applicationContext
                when (result.exception) {
                    is SocketException, is UnknownHostException, is ConnectException, is TimeoutException ->
                        Toast.makeText(context, context.getString(R.string.network_is_unreachable, 1), Toast.LENGTH_LONG).show()
                    is CancellationException -> Log.e("jobcancel", call.request().url.toString() + " " + result.exception.message)
                    else -> result.exception.message?.let { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }
                }
                SingleResult.Error(result.exception)
            }
        }
    }

    /**
     * Same flow as qrLogin, using the cancel endpoint. Code 1 is the only success, and the same
     * toasts and single retry apply.
     */
    suspend fun cancelQrLogin(body: ScanLoginCheckBody): SingleResult<Any?> {
        val call = service.cancelQrLogin(body)
        val config = ApplicationHolder.appConfig()
        val codeHandlers = config.specifiedCodeHandlers()
        val result =
            try {
                val response = suspendCancellableCoroutine<ResponseData> { con -> call.enqueue(ScanLoginResumeCallback(con)) }
                val codeHandler = codeHandlers.firstOrNull { it.codeType == CodeType.BIZ && it.handleCode == response.code }
                codeHandler?.handle(response.code, response.message, response.data, call.request())
                DoubleResult.Success<Any?>(response.code, response.message, response.data)
            } catch (e: FlashErrorResponseX) {
                val codeHandler = codeHandlers.firstOrNull { it.codeType == CodeType.NET && it.handleCode == e.code }
                if (codeHandler == null || codeHandler.handle(e.code, e.message, e.data, call.request()) != true) {
                    DoubleResult.Fail<Any?>(e.code, e.message, e.data)
                } else {
                    try {
                        val callB = call.clone()
                        val response = suspendCancellableCoroutine<ResponseData> { con -> callB.enqueue(ScanLoginResumeCallbackB(con)) }
                        DoubleResult.Success<Any?>(response.code, response.message, response.data)
                    } catch (e: FlashErrorResponseX) {
                        DoubleResult.Fail<Any?>(e.code, e.message, e.data)
                    } catch (e: IOException) {
                        DoubleResult.Error<Any?>(e)
                    } catch (e: Throwable) {
                        DoubleResult.Error<Any?>(e)
                    }
                }
            } catch (e: IOException) {
                DoubleResult.Error<Any?>(e)
            } catch (e: Throwable) {
                DoubleResult.Error<Any?>(e)
            }
        return when (result) {
            is DoubleResult.Success -> {
                if (result.code == 1) {
                    SingleResult.Success(result.code, result.message, result.data)
                } else {
                    Toast.makeText(ExpressApplication.instance().applicationContext, result.message, Toast.LENGTH_LONG).show()
                    SingleResult.Fail(result.code, result.message, result.data)
                }
            }
            is DoubleResult.Fail -> {
                Toast.makeText(ExpressApplication.instance().applicationContext, result.message, Toast.LENGTH_LONG).show()
                SingleResult.Fail(result.code, result.message, null)
            }
            is DoubleResult.Error -> {
                val context = ExpressApplication.instance().applicationContext
                when (result.exception) {
                    is SocketException, is UnknownHostException, is ConnectException, is TimeoutException ->
                        Toast.makeText(context, context.getString(R.string.network_is_unreachable, 1), Toast.LENGTH_LONG).show()
                    is CancellationException -> Log.e("jobcancel", call.request().url.toString() + " " + result.exception.message)
                    else -> result.exception.message?.let { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }
                }
                SingleResult.Error(result.exception)
            }
        }
    }

}
