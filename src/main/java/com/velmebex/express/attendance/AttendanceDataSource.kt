/*
 * Turns five remote calls into SingleResult values for suspending callers. One service object,
 * created on first use, is shared by all five methods, while the list of code handlers is fetched
 * again on every call. Inside each method one try expression sorts the outcome into DoubleResult
 * Success, Fail or Error, and a when then decides what the caller sees; only a body carrying code
 * 1 counts as success. The methods differ mainly in payload type and in whether code-1 data is
 * asserted non-null.
 */
package com.velmebex.express.attendance

import android.util.Log
import android.widget.Toast

import com.velmebex.core.app.ApplicationHolder
import com.velmebex.core.app.ExpressApplication
import com.velmebex.core.net.CodeType
import com.velmebex.core.net.R
import com.velmebex.core.net.ResponseData
import com.velmebex.core.netx.DoubleResult
import com.velmebex.core.netx.SingleResult
import com.velmebex.core.netx.call.FlashErrorResponseX
import com.velmebex.express.attendance.data.AttendanceBody
import com.velmebex.express.attendance.data.ImageVerifyBody
import com.velmebex.express.attendance.data.UploadBody
import com.velmebex.express.attendance.data.WorkAttendance
import com.velmebex.express.msg.data.RemittanceBody
import com.velmebex.express.msg.data.RemittanceRes

import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException

import javax.inject.Inject

import retrofit2.Call
import retrofit2.await

/**
 * Wraps each attendance endpoint in one flow. It runs the call and lets the configured code
 * handlers see the outcome. When a NET handler reports that it dealt with an error, the request is
 * retried once. The DoubleResult is then folded into a SingleResult. Every method except
 * imageVerify also shows a toast for failures. Each call suspends and wraps its outcome in
 * SingleResult.
 */
class AttendanceDataSource @Inject constructor() {

    /**
     * lazy is synchronized by default, so concurrent first calls still share one instance; every
     * method asks it for a new Call on each invocation.
     */
    private val mService by lazy {
        AttendanceServiceInitializer()
    }

    /**
     * Submits an attendance record. The caller gets Success only for code 1; otherwise it gets
     * Fail or Error, normally after a long toast, though cancellation is only logged and an
     * exception without a message shows nothing.
     */
    suspend fun attendanceCreate(body: AttendanceBody): SingleResult<Any> {
        // The Call is kept in a variable, not just awaited, because the handlers and the
        // cancellation log read call.request() and the retry clones it.
        val call = mService.attendance(body)
        // specifiedCodeHandlers supplies both kinds of handler: BIZ entries are matched against
        // the codes of returned bodies, and NET entries against the codes of thrown
        // FlashErrorResponseX.
        val handlers = ApplicationHolder.appConfig().specifiedCodeHandlers()
        // The try expression produces the DoubleResult that the when maps. A throw from a BIZ
        // handler lands in the catch-all and becomes Error. A throw from the NET handler happens
        // inside a catch clause, which its sibling clauses do not cover, so it leaves the method.
        return when (val r: DoubleResult<Any, Any?> = try {
            // Reaching this block only means a body came back; its code is not checked until the
            // when below.
            call.await().let { response ->
                // business-code handlers are notified; their answer does not change the result
                if (!handlers.isNullOrEmpty()) {
                    // find stops at the first BIZ handler whose handleCode equals the response
                    // code, so at most one handler is notified per response.
                    handlers.find {
                        it.codeType == CodeType.BIZ &&
                                it.handleCode == response.code
                    }?.let {
                        it.handle(response.code, response.message, response.data, call.request()) == true
                    }
                }
                // A body with code 5 still becomes DoubleResult.Success here; the when later turns
                // it into Fail.
                DoubleResult.Success(response.code, response.message, response.data)
            }
        } catch (ex: FlashErrorResponseX) {
            // Only NET handlers are looked up for a thrown FlashErrorResponseX, matched on the
            // exception's code. With no match, handler is null, the null-safe call gives null, and
            // null == true is false, so the error stays a Fail.
            val handler = if (handlers.isEmpty()) null
            else handlers.find { it.codeType == CodeType.NET && it.handleCode == ex.code }
            // Only a true return triggers the retry; false leaves the first error in place,
            // exactly as if there were no handler.
            if (handler?.handle(ex.code, ex.message, ex.data, call.request()) == true) {
                // the handler took care of the error, so the request is sent once more
                try {
                    (call.clone() as Call<ResponseData<Any>>).await().let {
                        // The clone is needed because a Retrofit Call can run only once. Its
                        // answer is used as is, without consulting the handlers again, so one
                        // error causes at most one extra request.
                        DoubleResult.Success(it.code, it.message, it.data)
                    }
                } catch (retryEx: FlashErrorResponseX) {
                    // A FlashErrorResponseX from the retry becomes Fail with the retry's code and
                    // message, not those of the first attempt.
                    DoubleResult.Fail(retryEx.code, retryEx.message, retryEx.data)
                } catch (retryEx: IOException) {
                    // Transport failures and other exceptions from the retry map to Error, just
                    // like those of the first attempt.
                    DoubleResult.Error(retryEx)
                } catch (t: Throwable) {
                    DoubleResult.Error(t)
                }
            } else {
                DoubleResult.Fail(ex.code, ex.message, ex.data)
            }
        } catch (ex: IOException) {
            // IOException and the catch-all both yield Error. The catch-all also receives the
            // CancellationException raised when the calling coroutine is cancelled during await,
            // and the Error branch logs that case instead of toasting it.
            DoubleResult.Error(ex)
        } catch (t: Throwable) {
            DoubleResult.Error(t)
        }) {
            is DoubleResult.Success -> {
                // Only code 1 means success. Example: code 1 with data D returns Success(1,
                // message, D); code 3 with message M shows M in a long toast and returns Fail(3,
                // M, data), keeping the data.
                if (r.code == 1) {
                    SingleResult.Success(r.code, r.message, r.data)
                } else {
                    // Toast.makeText needs a thread with a Looper, so the coroutine must be
                    // resumed on such a thread, typically the main one, when this runs.
                    Toast.makeText(
                        ExpressApplication.instance().applicationContext,
                        r.message,
                        Toast.LENGTH_LONG
                    )
                        .show()
                    SingleResult.Fail(r.code, r.message, r.data)
                }
            }
            is DoubleResult.Fail -> {
                Toast.makeText(
                    ExpressApplication.instance().applicationContext,
                    r.message,
                    Toast.LENGTH_LONG
                )
                    .show()
                // Unlike the non-1 Success case above, this Fail drops the error payload and
                // carries null data.
                SingleResult.Fail(r.code, r.message, null)
            }
            is DoubleResult.Error -> {
                val ex = r.exception
                // Connection-level exceptions all show one localized string, formatted with the
                // argument 1. Any other exception shows its own message, and only when that
                // message is non-null.
                when (ex) {
                    is SocketException, is SocketTimeoutException, is UnknownHostException, is ConnectException, is TimeoutException -> {
                        val context = ExpressApplication.instance().applicationContext
                        Toast.makeText(
                            context,
                            context.getString(
                                R.string.network_is_unreachable, 1
                            ),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    is CancellationException -> {
                        // On cancellation the user sees nothing; only this log line records which
                        // request was dropped.
                        Log.e("jobcancel", "${call.request().url} ${ex.message}")
                    }
                    else -> {
                        ex.message?.let {
                            Toast.makeText(
                                ExpressApplication.instance().applicationContext,
                                it,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
                // Whatever was shown, the caught exception is handed back, so the caller can still
                // tell the cases apart.
                SingleResult.Error(r.exception)
            }
        }
    }

    /**
     * Same flow as attendanceCreate, typed to WorkAttendance. timeAllow may be null and is passed
     * through unchanged; clientId is required here, though the service query accepts null.
     */
    suspend fun attendanceStatus(
        lat: Double,
        lng: Double,
        timeAllow: Boolean?,
        clientId: String
    ): SingleResult<WorkAttendance> {
        // lat and lng are always sent. Retrofit leaves a null timeAllow out of the query string,
        // while clientId is non-null here and so is always present.
        val call = mService.attendanceStatus(
            lat, lng, timeAllow, clientId
        )
        val handlers = ApplicationHolder.appConfig().specifiedCodeHandlers()
        return when (val r: DoubleResult<WorkAttendance?, Any?> = try {
            call.await().let { response ->
                // business-code handlers are notified; their answer does not change the result
                if (!handlers.isNullOrEmpty()) {
                    handlers.find {
                        it.codeType == CodeType.BIZ &&
                                it.handleCode == response.code
                    }?.let {
                        it.handle(response.code, response.message, response.data, call.request()) == true
                    }
                }
                DoubleResult.Success(response.code, response.message, response.data)
            }
        } catch (ex: FlashErrorResponseX) {
            val handler = if (handlers.isEmpty()) null
            else handlers.find { it.codeType == CodeType.NET && it.handleCode == ex.code }
            if (handler?.handle(ex.code, ex.message, ex.data, call.request()) == true) {
                // the handler took care of the error, so the request is sent once more
                try {
                    (call.clone() as Call<ResponseData<WorkAttendance?>>).await().let {
                        DoubleResult.Success(it.code, it.message, it.data)
                    }
                } catch (retryEx: FlashErrorResponseX) {
                    DoubleResult.Fail(retryEx.code, retryEx.message, retryEx.data as? WorkAttendance)
                } catch (retryEx: IOException) {
                    DoubleResult.Error(retryEx)
                } catch (t: Throwable) {
                    DoubleResult.Error(t)
                }
            } else {
                // as? yields null instead of throwing ClassCastException when the error payload is
                // not a WorkAttendance; the Fail branch below drops the payload anyway.
                DoubleResult.Fail(ex.code, ex.message, ex.data as? WorkAttendance)
            }
        } catch (ex: IOException) {
            DoubleResult.Error(ex)
        } catch (t: Throwable) {
            DoubleResult.Error(t)
        }) {
            is DoubleResult.Success -> {
                if (r.code == 1) {
                    // The !! requires data with code 1. A code-1 body with null data throws
                    // NullPointerException from this when, which lies outside the try, so the
                    // caller gets the exception rather than an Error result.
                    SingleResult.Success(r.code, r.message, r.data!!)
                } else {
                    Toast.makeText(
                        ExpressApplication.instance().applicationContext,
                        r.message,
                        Toast.LENGTH_LONG
                    )
                        .show()
                    // Here data passes through without an assertion, so a code other than 1 with
                    // null data still yields Fail.
                    SingleResult.Fail(r.code, r.message, r.data)
                }
            }
            is DoubleResult.Fail -> {
                Toast.makeText(
                    ExpressApplication.instance().applicationContext,
                    r.message,
                    Toast.LENGTH_LONG
                )
                    .show()
                SingleResult.Fail(r.code, r.message, null)
            }
            is DoubleResult.Error -> {
                val ex = r.exception
                when (ex) {
                    is SocketException, is SocketTimeoutException, is UnknownHostException, is ConnectException, is TimeoutException -> {
                        val context = ExpressApplication.instance().applicationContext
                        Toast.makeText(
                            context,
                            context.getString(
                                R.string.network_is_unreachable, 1
                            ),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    is CancellationException -> {
                        Log.e("jobcancel", "${call.request().url} ${ex.message}")
                    }
                    else -> {
                        ex.message?.let {
                            Toast.makeText(
                                ExpressApplication.instance().applicationContext,
                                it,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
                SingleResult.Error(r.exception)
            }
        }
    }

    /**
     * Runs the same request, handler and retry flow as attendanceCreate but only maps the outcome:
     * there is no toast and no log on any path, so the caller must report every Fail and Error
     * itself.
     */
    suspend fun imageVerify(body: ImageVerifyBody): SingleResult<Any> {
        val call = mService.imageVerify(body)
        val handlers = ApplicationHolder.appConfig().specifiedCodeHandlers()
        return when (val r: DoubleResult<Any, Any?> = try {
            call.await().let { response ->
                // business-code handlers are notified; their answer does not change the result
                if (!handlers.isNullOrEmpty()) {
                    handlers.find {
                        it.codeType == CodeType.BIZ &&
                                it.handleCode == response.code
                    }?.let {
                        it.handle(response.code, response.message, response.data, call.request()) == true
                    }
                }
                DoubleResult.Success(response.code, response.message, response.data)
            }
        } catch (ex: FlashErrorResponseX) {
            val handler = if (handlers.isEmpty()) null
            else handlers.find { it.codeType == CodeType.NET && it.handleCode == ex.code }
            if (handler?.handle(ex.code, ex.message, ex.data, call.request()) == true) {
                // the handler took care of the error, so the request is sent once more
                try {
                    (call.clone() as Call<ResponseData<Any>>).await().let {
                        DoubleResult.Success(it.code, it.message, it.data)
                    }
                } catch (retryEx: FlashErrorResponseX) {
                    DoubleResult.Fail(retryEx.code, retryEx.message, retryEx.data)
                } catch (retryEx: IOException) {
                    DoubleResult.Error(retryEx)
                } catch (t: Throwable) {
                    DoubleResult.Error(t)
                }
            } else {
                DoubleResult.Fail(ex.code, ex.message, ex.data)
            }
        } catch (ex: IOException) {
            DoubleResult.Error(ex)
        } catch (t: Throwable) {
            DoubleResult.Error(t)
        }) {
            is DoubleResult.Success -> {
                // Code 1 gives Success and any other code gives Fail with the data kept; no !! is
                // applied to the data here.
                if (r.code == 1) {
                    SingleResult.Success(r.code, r.message, r.data)
                } else {
                    SingleResult.Fail(r.code, r.message, r.data)
                }
            }
            is DoubleResult.Fail -> {
                SingleResult.Fail(r.code, r.message, null)
            }
            is DoubleResult.Error -> {
                // Network, cancellation and all other exceptions come back as Error, without the
                // message handling the other methods perform.
                SingleResult.Error(r.exception)
            }
        }
    }

    /**
     * Posts a RemittanceBody. Mapping and toasts follow attendanceCreate, while the nullable
     * RemittanceRes payload is asserted non-null only for code 1.
     */
    suspend fun remittance(body: RemittanceBody): SingleResult<RemittanceRes> {
        val call = mService.remittance(body)
        val handlers = ApplicationHolder.appConfig().specifiedCodeHandlers()
        return when (val r: DoubleResult<RemittanceRes?, Any?> = try {
            call.await().let { response ->
                // business-code handlers are notified; their answer does not change the result
                if (!handlers.isNullOrEmpty()) {
                    handlers.find {
                        it.codeType == CodeType.BIZ &&
                                it.handleCode == response.code
                    }?.let {
                        it.handle(response.code, response.message, response.data, call.request()) == true
                    }
                }
                DoubleResult.Success(response.code, response.message, response.data)
            }
        } catch (ex: FlashErrorResponseX) {
            val handler = if (handlers.isEmpty()) null
            else handlers.find { it.codeType == CodeType.NET && it.handleCode == ex.code }
            if (handler?.handle(ex.code, ex.message, ex.data, call.request()) == true) {
                // the handler took care of the error, so the request is sent once more
                try {
                    (call.clone() as Call<ResponseData<RemittanceRes?>>).await().let {
                        DoubleResult.Success(it.code, it.message, it.data)
                    }
                } catch (retryEx: FlashErrorResponseX) {
                    // Payloads that are not a RemittanceRes become null through as?.
                    DoubleResult.Fail(retryEx.code, retryEx.message, retryEx.data as? RemittanceRes)
                } catch (retryEx: IOException) {
                    DoubleResult.Error(retryEx)
                } catch (t: Throwable) {
                    DoubleResult.Error(t)
                }
            } else {
                DoubleResult.Fail(ex.code, ex.message, ex.data as? RemittanceRes)
            }
        } catch (ex: IOException) {
            DoubleResult.Error(ex)
        } catch (t: Throwable) {
            DoubleResult.Error(t)
        }) {
            is DoubleResult.Success -> {
                if (r.code == 1) {
                    // A code-1 answer with no RemittanceRes throws NullPointerException here
                    // rather than returning Fail.
                    SingleResult.Success(r.code, r.message, r.data!!)
                } else {
                    Toast.makeText(
                        ExpressApplication.instance().applicationContext,
                        r.message,
                        Toast.LENGTH_LONG
                    )
                        .show()
                    SingleResult.Fail(r.code, r.message, r.data)
                }
            }
            is DoubleResult.Fail -> {
                Toast.makeText(
                    ExpressApplication.instance().applicationContext,
                    r.message,
                    Toast.LENGTH_LONG
                )
                    .show()
                SingleResult.Fail(r.code, r.message, null)
            }
            is DoubleResult.Error -> {
                val ex = r.exception
                when (ex) {
                    is SocketException, is SocketTimeoutException, is UnknownHostException, is ConnectException, is TimeoutException -> {
                        val context = ExpressApplication.instance().applicationContext
                        Toast.makeText(
                            context,
                            context.getString(
                                R.string.network_is_unreachable, 1
                            ),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    is CancellationException -> {
                        // The URL comes from the original call even if the cancellation hit the
                        // retry; the clone carries the same request, so it names the same
                        // endpoint.
                        Log.e("jobcancel", "${call.request().url} ${ex.message}")
                    }
                    else -> {
                        ex.message?.let {
                            Toast.makeText(
                                ExpressApplication.instance().applicationContext,
                                it,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
                SingleResult.Error(r.exception)
            }
        }
    }

    /**
     * Sends a file name and expects an UploadBody back, with the same handling as remittance,
     * including a toast on every failure except cancellation and exceptions without a message.
     */
    suspend fun uploadPhoto(fileName: String): SingleResult<UploadBody> {
        // fileName is non-null, so the query parameter is always present, even when its value is
        // an empty string.
        val call = mService.uploadPhoto(fileName)
        val handlers = ApplicationHolder.appConfig().specifiedCodeHandlers()
        return when (val r: DoubleResult<UploadBody?, Any?> = try {
            call.await().let { response ->
                // business-code handlers are notified; their answer does not change the result
                if (!handlers.isNullOrEmpty()) {
                    handlers.find {
                        it.codeType == CodeType.BIZ &&
                                it.handleCode == response.code
                    }?.let {
                        it.handle(response.code, response.message, response.data, call.request()) == true
                    }
                }
                DoubleResult.Success(response.code, response.message, response.data)
            }
        } catch (ex: FlashErrorResponseX) {
            val handler = if (handlers.isEmpty()) null
            else handlers.find { it.codeType == CodeType.NET && it.handleCode == ex.code }
            if (handler?.handle(ex.code, ex.message, ex.data, call.request()) == true) {
                // the handler took care of the error, so the request is sent once more
                try {
                    (call.clone() as Call<ResponseData<UploadBody?>>).await().let {
                        DoubleResult.Success(it.code, it.message, it.data)
                    }
                } catch (retryEx: FlashErrorResponseX) {
                    // The retry's error payload is kept only if it is an UploadBody; any other
                    // payload becomes null.
                    DoubleResult.Fail(retryEx.code, retryEx.message, retryEx.data as? UploadBody)
                } catch (retryEx: IOException) {
                    DoubleResult.Error(retryEx)
                } catch (t: Throwable) {
                    DoubleResult.Error(t)
                }
            } else {
                DoubleResult.Fail(ex.code, ex.message, ex.data as? UploadBody)
            }
        } catch (ex: IOException) {
            DoubleResult.Error(ex)
        } catch (t: Throwable) {
            DoubleResult.Error(t)
        }) {
            is DoubleResult.Success -> {
                if (r.code == 1) {
                    // Code 1 must arrive with an UploadBody; null data throws NullPointerException
                    // out of the method.
                    SingleResult.Success(r.code, r.message, r.data!!)
                } else {
                    Toast.makeText(
                        ExpressApplication.instance().applicationContext,
                        r.message,
                        Toast.LENGTH_LONG
                    )
                        .show()
                    SingleResult.Fail(r.code, r.message, r.data)
                }
            }
            is DoubleResult.Fail -> {
                Toast.makeText(
                    ExpressApplication.instance().applicationContext,
                    r.message,
                    Toast.LENGTH_LONG
                )
                    .show()
                SingleResult.Fail(r.code, r.message, null)
            }
            is DoubleResult.Error -> {
                val ex = r.exception
                when (ex) {
                    is SocketException, is SocketTimeoutException, is UnknownHostException, is ConnectException, is TimeoutException -> {
                        val context = ExpressApplication.instance().applicationContext
                        Toast.makeText(
                            context,
                            context.getString(
                                R.string.network_is_unreachable, 1
                            ),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    is CancellationException -> {
                        Log.e("jobcancel", "${call.request().url} ${ex.message}")
                    }
                    else -> {
                        ex.message?.let {
                            Toast.makeText(
                                ExpressApplication.instance().applicationContext,
                                it,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
                // The exception in Error is the one that was caught, whether it came from the
                // first attempt or from the retry.
                SingleResult.Error(r.exception)
            }
        }
    }

}
