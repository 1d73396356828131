/*
 * Wraps the three scan-login endpoints in suspend functions: each enqueues a Retrofit call and
 * suspends until one of the nested callbacks resumes the coroutine with the body or an exception.
 * The callbacks turn a non-2xx reply into FlashErrorResponseX by parsing the error body as
 * ResponseData. checkQrLogin, qrLogin and cancelQrLogin then run the app's configured code
 * handlers, retry once through a cloned call when a NET handler returns true, fold the outcome
 * into a SingleResult, and show a toast or log for failures. cancelLogin, checkLogin and login
 * return the raw ResponseData from a second service instance and let exceptions reach the caller.
 */
package com.velmebex.express.scanlogin.data

import android.util.Log
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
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
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each public method creates a fresh call on every invocation, so no request state is kept between
 * calls; the only fields are the two lazily obtained service proxies.
 */
class ScanLoginDataSource @Inject constructor() {
    /**
     * Proxy built by ScanLoginApiProvider on first access. Only cancelLogin, checkLogin and login
     * go through it.
     */
    private val mService by lazy(ScanLoginApiProvider)


    /**
     * Proxy for the same interface, obtained from ServiceInitializer on first access. The three
     * SingleResult methods use this one, so the two groups of methods use separately obtained
     * proxies.
     */
    private val service by lazy { ServiceInitializer.getInstance().getService(ScanLoginApi::class.java) }

    /**
     * Posts the QR scan check and returns SingleResult.Success only when the server's code is 1.
     * Every other outcome becomes Fail or Error after a toast or a log. A non-2xx reply reaches
     * the NET-handler retry path. A 2xx reply with any code goes through the BIZ handler before
     * the code check.
     */
    suspend fun checkQrLogin(body: ScanLoginCheckBody): SingleResult<ScanLoginCheck?> {
        val call = service.checkQrLogin(body)
        val config = ApplicationHolder.appConfig()
        // Handlers are read from the app config once per call and reused for both the first
        // attempt and the retry.
        val codeHandlers = config.specifiedCodeHandlers()
        val result =
            try {
                // enqueue runs the request asynchronously. CheckLoginResumeCallback resumes this
                // suspension once, either with the body or with an exception that lands in the
                // catch clauses below.
                val response = suspendCancellableCoroutine<ResponseData<ScanLoginCheck?>> { con -> call.enqueue(CheckLoginResumeCallback(con)) }
                // Only the first BIZ handler whose handleCode equals the response code runs, and
                // its return value is ignored. If two BIZ handlers both declare code 7, only the
                // one listed first runs. With no match, nothing runs and the response still
                // becomes Success.
                val codeHandler = codeHandlers.firstOrNull { it.codeType == CodeType.BIZ && it.handleCode == response.code }
                codeHandler?.handle(response.code, response.message, response.data, call.request())
                // Success here only means a 2xx body arrived; the business code is checked further
                // down.
                DoubleResult.Success(response.code, response.message, response.data as ScanLoginCheck?)
            } catch (e: FlashErrorResponseX) {
                val codeHandler = codeHandlers.firstOrNull { it.codeType == CodeType.NET && it.handleCode == e.code }
                // The method retries only when a NET handler matches and its handle returns
                // exactly true. A null or false result, or no matching handler, keeps the failure
                // as Fail.
                if (codeHandler == null || codeHandler.handle(e.code, e.message, e.data, call.request()) != true) {
                    DoubleResult.Fail(e.code, e.message, e.data)
                } else {
                    try {
                        // A Retrofit Call can be executed only once, so the retry uses clone(),
                        // which makes a new call for the same request.
                        val retryCall = call.clone()
                        val response = suspendCancellableCoroutine<ResponseData<ScanLoginCheck?>> { con -> retryCall.enqueue(CheckLoginResumeCallback(con)) }
                        // The retry's response skips the BIZ handler lookup and cannot trigger
                        // another retry, so at most two requests are sent per invocation.
                        DoubleResult.Success(response.code, response.message, response.data as ScanLoginCheck?)
                    } catch (e: FlashErrorResponseX) {
                        DoubleResult.Fail(e.code, e.message, e.data)
                    } catch (e: IOException) {
                        DoubleResult.Error(e)
                    } catch (e: Throwable) {
                        DoubleResult.Error(e)
                    }
                }
            } catch (e: IOException) {
                // IOException from onFailure and any other throwable, including the
                // CancellationException thrown when the coroutine is cancelled, become Error here
                // instead of propagating.
                DoubleResult.Error(e)
            } catch (e: Throwable) {
                DoubleResult.Error(e)
            }
        return when (result) {
            is DoubleResult.Success -> {
                // Code 1 is the only accepted business code. A body with code 1 returns Success
                // with its data. A body with code 0 shows the body's message as a long toast and
                // returns Fail, still carrying the data.
                if (result.code == 1) {
                    SingleResult.Success(result.code, result.message, result.data)
                } else {
                    Toast.makeText(ExpressApplication.instance().applicationContext, result.message, Toast.LENGTH_LONG).show()
                    SingleResult.Fail(result.code, result.message, result.data)
                }
            }
            is DoubleResult.Fail -> {
                // For a non-2xx reply, the parsed error data is dropped and Fail carries null.
                Toast.makeText(ExpressApplication.instance().applicationContext, result.message, Toast.LENGTH_LONG).show()
                SingleResult.Fail(result.code, result.message, null)
            }
            is DoubleResult.Error -> {
                val context = ExpressApplication.instance().applicationContext
                // Connection, host-lookup, socket and timeout exceptions all show the same
                // localized network message. A CancellationException is only logged with the
                // original call's URL. Any other exception is toasted with its message, and
                // nothing is shown when that message is null.
                when (result.exception) {
                    is SocketException, is UnknownHostException, is ConnectException, is SocketTimeoutException, is TimeoutException ->
                        Toast.makeText(context, context.getString(R.string.network_is_unreachable, 1), Toast.LENGTH_LONG).show()
                    is CancellationException -> Log.e("jobcancel", call.request().url.toString() + " " + result.exception.message)
                    else -> result.exception.message?.let { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }
                }
                // The exception is returned, not rethrown, so callers must check for Error
                // themselves.
                SingleResult.Error(result.exception)
            }
        }
    }

    /**
     * 生成“扫码登录”返回授权结果
     */
    suspend fun qrLogin(body: NewScanLoginCheckBody): SingleResult<Any?> {
        // Follows the same handler, retry and mapping flow as checkQrLogin, for the qrlogin
        // endpoint with an untyped payload.
        val call = service.qrLogin(body)
        val config = ApplicationHolder.appConfig()
        val codeHandlers = config.specifiedCodeHandlers()
        val result =
            try {
                val response = suspendCancellableCoroutine<ResponseData<Any?>> { con -> call.enqueue(QrLoginResumeCallback(con)) }
                val codeHandler = codeHandlers.firstOrNull { it.codeType == CodeType.BIZ && it.handleCode == response.code }
                codeHandler?.handle(response.code, response.message, response.data, call.request())
                DoubleResult.Success<Any?>(response.code, response.message, response.data)
            } catch (e: FlashErrorResponseX) {
                val codeHandler = codeHandlers.firstOrNull { it.codeType == CodeType.NET && it.handleCode == e.code }
                if (codeHandler == null || codeHandler.handle(e.code, e.message, e.data, call.request()) != true) {
                    DoubleResult.Fail(e.code, e.message, e.data)
                } else {
                    try {
                        val retryCall = call.clone()
                        // The retry resumes through QrLoginRetryResumeCallback, whose handling is
                        // identical to QrLoginResumeCallback. As in checkQrLogin, the retry's body
                        // is not passed to a BIZ handler.
                        val response = suspendCancellableCoroutine<ResponseData<Any?>> { con -> retryCall.enqueue(QrLoginRetryResumeCallback(con)) }
                        DoubleResult.Success<Any?>(response.code, response.message, response.data)
                    } catch (e: FlashErrorResponseX) {
                        DoubleResult.Fail(e.code, e.message, e.data)
                    } catch (e: IOException) {
                        DoubleResult.Error(e)
                    } catch (e: Throwable) {
                        DoubleResult.Error(e)
                    }
                }
            } catch (e: IOException) {
                DoubleResult.Error(e)
            } catch (e: Throwable) {
                DoubleResult.Error(e)
            }
        return when (result) {
            is DoubleResult.Success -> {
                // Only code 1 counts as authorized. Any other code toasts the body's message and
                // returns Fail with the body's data.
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
                    is SocketException, is UnknownHostException, is ConnectException, is SocketTimeoutException, is TimeoutException ->
                        Toast.makeText(context, context.getString(R.string.network_is_unreachable, 1), Toast.LENGTH_LONG).show()
                    is CancellationException -> Log.e("jobcancel", call.request().url.toString() + " " + result.exception.message)
                    else -> result.exception.message?.let { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }
                }
                SingleResult.Error(result.exception)
            }
        }
    }

    /**
     * Cancels a pending QR login using the same handler, retry and toast flow as checkQrLogin. The
     * first attempt resumes through ScanLoginResumeCallback.
     */
    suspend fun cancelQrLogin(body: ScanLoginCheckBody): SingleResult<Any?> {
        val call = service.cancelQrLogin(body)
        val config = ApplicationHolder.appConfig()
        val codeHandlers = config.specifiedCodeHandlers()
        val result =
            try {
                val response = suspendCancellableCoroutine<ResponseData<Any?>> { con -> call.enqueue(ScanLoginResumeCallback(con)) }
                val codeHandler = codeHandlers.firstOrNull { it.codeType == CodeType.BIZ && it.handleCode == response.code }
                codeHandler?.handle(response.code, response.message, response.data, call.request())
                DoubleResult.Success<Any?>(response.code, response.message, response.data)
            } catch (e: FlashErrorResponseX) {
                val codeHandler = codeHandlers.firstOrNull { it.codeType == CodeType.NET && it.handleCode == e.code }
                if (codeHandler == null || codeHandler.handle(e.code, e.message, e.data, call.request()) != true) {
                    DoubleResult.Fail(e.code, e.message, e.data)
                } else {
                    try {
                        val retryCall = call.clone()
                        // The retry resumes through CancelLoginResumeCallback, which parses
                        // replies exactly as ScanLoginResumeCallback does.
                        val response = suspendCancellableCoroutine<ResponseData<Any?>> { con -> retryCall.enqueue(CancelLoginResumeCallback(con)) }
                        DoubleResult.Success<Any?>(response.code, response.message, response.data)
                    } catch (e: FlashErrorResponseX) {
                        DoubleResult.Fail(e.code, e.message, e.data)
                    } catch (e: IOException) {
                        DoubleResult.Error(e)
                    } catch (e: Throwable) {
                        DoubleResult.Error(e)
                    }
                }
            } catch (e: IOException) {
                DoubleResult.Error(e)
            } catch (e: Throwable) {
                DoubleResult.Error(e)
            }
        // The mapping is the same as in the other two methods, so a cancel answered with any code
        // other than 1 is reported as Fail after a toast.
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
                    is SocketException, is UnknownHostException, is ConnectException, is SocketTimeoutException, is TimeoutException ->
                        Toast.makeText(context, context.getString(R.string.network_is_unreachable, 1), Toast.LENGTH_LONG).show()
                    is CancellationException -> Log.e("jobcancel", call.request().url.toString() + " " + result.exception.message)
                    else -> result.exception.message?.let { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }
                }
                SingleResult.Error(result.exception)
            }
        }
    }

    /**
     * Raw variant over mService, with no code handlers, no retry and no toast. The ResponseData is
     * returned whatever its code. A non-2xx reply, a transport failure or a missing body is thrown
     * to the caller as FlashErrorResponseX, the callback's throwable or NullPointerException.
     */
    suspend fun cancelLogin(params: ScanLoginCheckBody) : ResponseData<Any?> {
        return suspendCancellableCoroutine { continuation ->
            mService.cancelQrLogin(params).enqueue( CancelLoginResumeCallback( continuation))
        }
    }

    /**
     * Same raw pattern for the scan check. A body with code 0 comes back as a normal value, so
     * callers must test the code themselves.
     */
    suspend fun checkLogin(params: ScanLoginCheckBody) : ResponseData<ScanLoginCheck?> {
        return suspendCancellableCoroutine { continuation ->
            mService.checkQrLogin(params).enqueue(CheckLoginResumeCallback(continuation))
        }
    }

    /**
     * Same raw pattern for qrlogin, resumed through LoginResumeCallback.
     */
    suspend fun login(params: NewScanLoginCheckBody) : ResponseData<Any?> {
        return suspendCancellableCoroutine { continuation ->
            mService.qrLogin(params).enqueue(LoginResumeCallback(continuation))
        }
    }

    /**
     * Bridges a Retrofit callback for a ResponseData<Any?> call to a suspended coroutine. The
     * continuation must be resumed only once, and every branch below resumes it a single time.
     */
    internal class ScanLoginResumeCallback(private val continuation: CancellableContinuation<ResponseData<Any?>>):
        Callback<ResponseData<Any?>> {
        /**
         * Transport failures, such as a connection error or a cancelled call, are passed to the
         * coroutine unchanged.
         */
        override fun onFailure(call: Call<ResponseData<Any?>>, throwable: Throwable) {
            continuation.resumeWithException(throwable)
        }

        override fun onResponse(call: Call<ResponseData<Any?>>, response: Response<ResponseData<Any?>>) {
            // isSuccessful is true only for HTTP status 200 to 299; any other status is handled as
            // an error body to parse.
            if (!response.isSuccessful) {
                // TypeToken captures the generic type through an anonymous subclass.
                // ResponseData<*> is used if building the first token throws, and if both throw,
                // the coroutine resumes with that error.
                val typeInfo: Type = try {
                    object : TypeToken<ResponseData<Any?>>() {
                    }.type
                } catch (ignore: Throwable) {
                    try {
                        object : TypeToken<ResponseData<*>>() {
                        }.type
                    } catch (other: Throwable) {
                        continuation.resumeWithException(other)
                        // Returning here stops the code below from resuming the same continuation
                        // a second time, which would throw.
                        return
                    }
                }

                try {
                    val gson = Gson()
                    // errorBody().string() reads the whole error body in one go. A missing or
                    // malformed error body raises an exception inside this try, so the caller sees
                    // that exception instead of FlashErrorResponseX.
                    val flashErrorResponse: ResponseData<*> = gson.fromJson(response.errorBody()?.string(), typeInfo)
                    // Code, message and data come from the parsed body, not from the HTTP status.
                    // A 500 reply whose body has code 1 arrives as FlashErrorResponseX with code
                    // 1, and that code is what the NET handlers are matched against.
                    val errorResponse = FlashErrorResponseX(flashErrorResponse.code, flashErrorResponse.message,
                        flashErrorResponse.data)
                    continuation.resumeWithException(errorResponse)
                } catch (other: Throwable) {
                    continuation.resumeWithException(other)
                }
            } else {
                // A 2xx reply without a body, such as a 204, resumes with a NullPointerException
                // naming the request URL instead of resuming with null.
                response.body()?.let { continuation.resume(it) } ?: continuation.resumeWithException(NullPointerException("No body in the answer to ${call.request().url}"))
            }
        }
    }

    /**
     * Same parsing as ScanLoginResumeCallback. cancelLogin uses it, and so does the retry in
     * cancelQrLogin.
     */
    internal class CancelLoginResumeCallback(private val continuation: CancellableContinuation<ResponseData<Any?>>):
        Callback<ResponseData<Any?>> {
        override fun onFailure(call: Call<ResponseData<Any?>>, throwable: Throwable) {
            continuation.resumeWithException(throwable)
        }

        override fun onResponse(call: Call<ResponseData<Any?>>, response: Response<ResponseData<Any?>>) {
            if (!response.isSuccessful) {
                val typeInfo: Type = try {
                    object : TypeToken<ResponseData<Any?>>() {
                    }.type
                } catch (ignore: Throwable) {
                    try {
                        object : TypeToken<ResponseData<*>>() {
                        }.type
                    } catch (other: Throwable) {
                        continuation.resumeWithException(other)
                        return
                    }
                }

                try {
                    val gson = Gson()
                    val flashErrorResponse: ResponseData<*> = gson.fromJson(response.errorBody()?.string(), typeInfo)
                    val errorResponse = FlashErrorResponseX(flashErrorResponse.code, flashErrorResponse.message,
                        flashErrorResponse.data)
                    continuation.resumeWithException(errorResponse)
                } catch (other: Throwable) {
                    continuation.resumeWithException(other)
                }
            } else {
                response.body()?.let { continuation.resume(it) } ?: continuation.resumeWithException(NullPointerException("No body in the answer to ${call.request().url}"))
            }
        }
    }

    /**
     * Typed for ScanLoginCheck bodies, but the error body is still parsed with the untyped
     * ResponseData token. As a result, FlashErrorResponseX.data holds plain Gson values such as
     * maps, lists, strings or numbers rather than a ScanLoginCheck.
     */
    internal class CheckLoginResumeCallback(private val continuation: CancellableContinuation<ResponseData<ScanLoginCheck?>>):
        Callback<ResponseData<ScanLoginCheck?>> {
        override fun onFailure(call: Call<ResponseData<ScanLoginCheck?>>, throwable: Throwable) {
            continuation.resumeWithException(throwable)
        }

        override fun onResponse(call: Call<ResponseData<ScanLoginCheck?>>, response: Response<ResponseData<ScanLoginCheck?>>) {
            if (!response.isSuccessful) {
                val typeInfo: Type = try {
                    object : TypeToken<ResponseData<Any?>>() {
                    }.type
                } catch (ignore: Throwable) {
                    try {
                        object : TypeToken<ResponseData<*>>() {
                        }.type
                    } catch (other: Throwable) {
                        continuation.resumeWithException(other)
                        return
                    }
                }

                try {
                    val gson = Gson()
                    val flashErrorResponse: ResponseData<*> = gson.fromJson(response.errorBody()?.string(), typeInfo)
                    val errorResponse = FlashErrorResponseX(flashErrorResponse.code, flashErrorResponse.message,
                        flashErrorResponse.data)
                    continuation.resumeWithException(errorResponse)
                } catch (other: Throwable) {
                    continuation.resumeWithException(other)
                }
            } else {
                response.body()?.let { continuation.resume(it) } ?: continuation.resumeWithException(NullPointerException("No body in the answer to ${call.request().url}"))
            }
        }
    }

    /**
     * Same parsing as ScanLoginResumeCallback; only login uses it.
     */
    internal class LoginResumeCallback(private val continuation: CancellableContinuation<ResponseData<Any?>>):
        Callback<ResponseData<Any?>> {
        override fun onFailure(call: Call<ResponseData<Any?>>, throwable: Throwable) {
            continuation.resumeWithException(throwable)
        }

        override fun onResponse(call: Call<ResponseData<Any?>>, response: Response<ResponseData<Any?>>) {
            if (!response.isSuccessful) {
                val typeInfo: Type = try {
                    object : TypeToken<ResponseData<Any?>>() {
                    }.type
                } catch (ignore: Throwable) {
                    try {
                        object : TypeToken<ResponseData<*>>() {
                        }.type
                    } catch (other: Throwable) {
                        continuation.resumeWithException(other)
                        return
                    }
                }

                try {
                    val gson = Gson()
                    val flashErrorResponse: ResponseData<*> = gson.fromJson(response.errorBody()?.string(), typeInfo)
                    val errorResponse = FlashErrorResponseX(flashErrorResponse.code, flashErrorResponse.message,
                        flashErrorResponse.data)
                    continuation.resumeWithException(errorResponse)
                } catch (other: Throwable) {
                    continuation.resumeWithException(other)
                }
            } else {
                response.body()?.let { continuation.resume(it) } ?: continuation.resumeWithException(NullPointerException("No body in the answer to ${call.request().url}"))
            }
        }
    }

    /**
     * Same parsing as ScanLoginResumeCallback; it resumes the first qrLogin attempt.
     */
    internal class QrLoginResumeCallback(private val continuation: CancellableContinuation<ResponseData<Any?>>):
        Callback<ResponseData<Any?>> {
        override fun onFailure(call: Call<ResponseData<Any?>>, throwable: Throwable) {
            continuation.resumeWithException(throwable)
        }

        override fun onResponse(call: Call<ResponseData<Any?>>, response: Response<ResponseData<Any?>>) {
            if (!response.isSuccessful) {
                val typeInfo: Type = try {
                    object : TypeToken<ResponseData<Any?>>() {
                    }.type
                } catch (ignore: Throwable) {
                    try {
                        object : TypeToken<ResponseData<*>>() {
                        }.type
                    } catch (other: Throwable) {
                        continuation.resumeWithException(other)
                        return
                    }
                }

                try {
                    val gson = Gson()
                    val flashErrorResponse: ResponseData<*> = gson.fromJson(response.errorBody()?.string(), typeInfo)
                    val errorResponse = FlashErrorResponseX(flashErrorResponse.code, flashErrorResponse.message,
                        flashErrorResponse.data)
                    continuation.resumeWithException(errorResponse)
                } catch (other: Throwable) {
                    continuation.resumeWithException(other)
                }
            } else {
                response.body()?.let { continuation.resume(it) } ?: continuation.resumeWithException(NullPointerException("No body in the answer to ${call.request().url}"))
            }
        }
    }

    /**
     * Identical to QrLoginResumeCallback; only the qrLogin retry uses it.
     */
    internal class QrLoginRetryResumeCallback(private val continuation: CancellableContinuation<ResponseData<Any?>>):
        Callback<ResponseData<Any?>> {
        override fun onFailure(call: Call<ResponseData<Any?>>, throwable: Throwable) {
            continuation.resumeWithException(throwable)
        }

        override fun onResponse(call: Call<ResponseData<Any?>>, response: Response<ResponseData<Any?>>) {
            if (!response.isSuccessful) {
                val typeInfo: Type = try {
                    object : TypeToken<ResponseData<Any?>>() {
                    }.type
                } catch (ignore: Throwable) {
                    try {
                        object : TypeToken<ResponseData<*>>() {
                        }.type
                    } catch (other: Throwable) {
                        continuation.resumeWithException(other)
                        return
                    }
                }

                try {
                    val gson = Gson()
                    val flashErrorResponse: ResponseData<*> = gson.fromJson(response.errorBody()?.string(), typeInfo)
                    val errorResponse = FlashErrorResponseX(flashErrorResponse.code, flashErrorResponse.message,
                        flashErrorResponse.data)
                    continuation.resumeWithException(errorResponse)
                } catch (other: Throwable) {
                    continuation.resumeWithException(other)
                }
            } else {
                // As in the other callbacks, a 2xx reply resumes with the converted body as
                // delivered, without looking at its business code.
                response.body()?.let { continuation.resume(it) } ?: continuation.resumeWithException(NullPointerException("No body in the answer to ${call.request().url}"))
            }
        }
    }
}
