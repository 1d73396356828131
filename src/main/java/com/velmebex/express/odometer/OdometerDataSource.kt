/*
 * Fetches mileage information for a date and submits a mileage reading through a Retrofit service,
 * turning each callback-based call into a suspending one. Both methods follow the same path: build
 * the call against the "php" base URL, await it, and sort the outcome into a DoubleResult. A
 * parsed 2xx body becomes Success, a parsed error body becomes Fail, and a thrown exception
 * becomes Error. Configured code handlers may act on business codes or ask for a single retry on
 * error codes. The DoubleResult is then reduced to a SingleResult, with a Toast for every outcome
 * except a code-1 success or a cancellation.
 */
package com.velmebex.express.odometer

import android.util.Log
import android.widget.Toast
import com.velmebex.core.app.ApplicationHolder
import com.velmebex.core.app.ExpressApplication
import com.velmebex.core.app.fetchCallUrl
import com.velmebex.core.net.CodeType
import com.velmebex.core.net.NetWorkService
import com.velmebex.core.net.R
import com.velmebex.core.net.ResponseData
import com.velmebex.core.netx.DoubleResult
import com.velmebex.core.netx.SingleResult
import com.velmebex.core.netx.call.FlashErrorResponseX
import com.velmebex.express.odometer.data.MileData
import com.velmebex.express.odometer.data.OdometerBody
import com.velmebex.express.odometer.data.OdometerService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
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
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Has no fields, so every injected instance behaves the same and the two methods share no state
 * between calls.
 */
class OdometerDataSource @Inject constructor() {
    /**
     * Only a response whose code field equals 1 comes back as SingleResult.Success. Any other
     * code, an HTTP error or a thrown exception yields Fail or Error, after a Toast or a log line
     * has been shown.
     */
    suspend fun getMileInfo(
        mileage_date: String
    ): SingleResult<MileData> {
        // The base URL is resolved again on every call, not stored in the class.
        val baseUrl = fetchCallUrl(urlType = "php")
        // The Call is only built here, not sent. It is kept for handler calls and the cancellation
        // log, which read its request(), and for cloning on a retry.
        val call = NetWorkService.newInstance(OdometerService::class.java, baseUrl)
            .getMileInfo(mileage_date = mileage_date)
        // A null list and an empty list act the same way: no handler runs, and an error body goes
        // straight to Fail.
        val list = ApplicationHolder.appConfig().specifiedCodeHandlers()
        val result = try {
            // The coroutine is resumed exactly once, from either onFailure or onResponse. Whatever
            // is passed to resumeWithException is rethrown here and lands in one of the catch
            // blocks below.
            val data = suspendCancellableCoroutine { continuation ->
                call.enqueue(object : Callback<ResponseData<MileData>> {
                    // Transport failures such as a refused connection or a timeout arrive here.
                    // They end up as DoubleResult.Error through the outer catches.
                    override fun onFailure(call: Call<ResponseData<MileData>>, throwable: Throwable) {
                        continuation.resumeWithException(throwable)
                    }

                    override fun onResponse(
                        call: Call<ResponseData<MileData>>,
                        response: Response<ResponseData<MileData>>,
                    ) {
                        // HTTP success only means a 2xx status. A 2xx answer with no body is
                        // turned into a NullPointerException and so becomes Error. The business
                        // code inside a parsed body is judged later, at the final when.
                        if (response.isSuccessful)
                            response.body()?.let { continuation.resume(it) } ?: continuation.resumeWithException(NullPointerException("No body in the answer to ${call.request().url}"))
                        else
                            try {
                                // falls back to a loosely typed token when the exact one cannot be built
                                val type = try {
                                    object : TypeToken<ResponseData<MileData>>() {}.type
                                } catch (e: Throwable) {
                                    object : TypeToken<ResponseData<out Any>>() {}.type
                                }
                                // errorBody().string() reads the stream once. If there is no error
                                // body, Gson returns null for a null string, so reading body.code
                                // throws and the inner catch reports that as Error instead of
                                // Fail.
                                val body = Gson().fromJson<ResponseData<MileData>>(
                                    response.errorBody()?.string(),
                                    type
                                )
                                // Wrapping the server's code, message and data in
                                // FlashErrorResponseX lets the catch below tell a server-described
                                // failure apart from a transport exception.
                                continuation.resumeWithException(
                                    FlashErrorResponseX(
                                        body.code,
                                        body.message,
                                        body.data
                                    )
                                )
                            } catch (e: Throwable) {
                                // Malformed JSON in the error body, or any other parse failure,
                                // passes through as a plain exception and becomes Error.
                                continuation.resumeWithException(e)
                            }
                    }
                })
            }
            // Only the first BIZ handler whose handleCode matches is run, and its return value is
            // ignored. If it throws, the outer Throwable catch turns this otherwise successful
            // call into Error.
            list?.firstOrNull { it.codeType == CodeType.BIZ && it.handleCode == data.code }
                ?.handle(data.code, data.message, data.data, call.request())
            // Success holds any business code here, including codes other than 1. The split into
            // success and failure happens in the when at the end.
            DoubleResult.Success(data.code, data.message, data.data)
        } catch (bad: FlashErrorResponseX) {
            // With no handlers configured, the server's code, message and data are passed straight
            // into Fail.
            if (list.isNullOrEmpty())
                DoubleResult.Fail(bad.code, bad.message, bad.data)
            else {
                // a NET handler answering true asks for the call to be sent again
                val retry: Boolean =
                    list.firstOrNull { it.codeType == CodeType.NET && it.handleCode == bad.code }
                        ?.handle(bad.code, bad.message, bad.data, call.request()) ?: false
                // Worked example: an error body with code 5 and a NET handler with handleCode 5
                // that returns true leads to one more request. If that handler returns false, or
                // no handler matches 5, the result is Fail. An exception thrown by this handler is
                // not caught by the sibling catches below, so it leaves the method.
                if (!retry) DoubleResult.Fail(bad.code, bad.message, bad.data)
                else try {
                    // A clone is needed because a Retrofit Call can be executed only once, and
                    // enqueuing the original again would throw. The retry is attempted at most
                    // once.
                    val data =
                        suspendCancellableCoroutine { continuation ->
                            call.clone()
                                .enqueue(object : Callback<ResponseData<MileData>> {
                                    override fun onFailure(
                                        call: Call<ResponseData<MileData>>,
                                        throwable: Throwable,
                                    ) {
                                        continuation.resumeWithException(throwable)
                                    }

                                    override fun onResponse(
                                        call: Call<ResponseData<MileData>>,
                                        response: Response<ResponseData<MileData>>,
                                    ) {
                                        // The retried response is decoded in the same way as the
                                        // first attempt, including the NullPointerException for an
                                        // empty 2xx body.
                                        if (response.isSuccessful)
                                            response.body()?.let { continuation.resume(it) } ?: continuation.resumeWithException(NullPointerException("No body in the answer to ${call.request().url}"))
                                        else
                                            try {
                                                val type = try {
                                                    object : TypeToken<ResponseData<MileData>>() {}.type
                                                } catch (e: Throwable) {
                                                    object : TypeToken<ResponseData<out Any>>() {}.type
                                                }
                                                val body =
                                                    Gson().fromJson<ResponseData<MileData>>(
                                                        response.errorBody()?.string(),
                                                        type
                                                    )
                                                continuation.resumeWithException(
                                                    FlashErrorResponseX(
                                                        body.code,
                                                        body.message,
                                                        body.data
                                                    )
                                                )
                                            } catch (e: Throwable) {
                                                continuation.resumeWithException(e)
                                            }
                                    }
                                })
                        }
                    // BIZ handlers are not consulted for the retried response; it goes straight to
                    // Success.
                    DoubleResult.Success(data.code, data.message, data.data)
                } catch (woops: FlashErrorResponseX) {
                    // A second server error becomes Fail without being offered to the NET handlers
                    // again.
                    DoubleResult.Fail(woops.code, woops.message, woops.data)
                } catch (failed: IOException) {
                    DoubleResult.Error(failed)
                } catch (failed: Throwable) {
                    DoubleResult.Error(failed)
                }
            }
        } catch (failed: IOException) {
            // The catches here cover the first attempt and the BIZ handler call. Because they
            // catch Throwable, a coroutine CancellationException is also turned into Error, which
            // the when below only logs.
            DoubleResult.Error(failed)
        } catch (failed: Throwable) {
            DoubleResult.Error(failed)
        }
        // Worked example: HTTP 200 with body code 0 is DoubleResult.Success, but here it becomes
        // SingleResult.Fail, keeping data and showing the message in a Toast.
        return when (result) {
            is DoubleResult.Success ->
                if (result.code == 1)
                    SingleResult.Success(result.code, result.message, result.data)
                else {
                    // The application context is used, so the Toast needs no Activity reference.
                    Toast.makeText(ExpressApplication.instance().applicationContext, result.message, Toast.LENGTH_LONG)
                        .show()
                    SingleResult.Fail(result.code, result.message, result.data)
                }

            is DoubleResult.Fail -> {
                Toast.makeText(ExpressApplication.instance().applicationContext, result.message, Toast.LENGTH_LONG)
                    .show()
                // Unlike the code-not-1 case above, a Fail built from an error body drops its data
                // and passes null.
                SingleResult.Fail(result.code, result.message, null)
            }

            is DoubleResult.Error -> {
                val e = result.exception
                // The listed connection exceptions show one localized network message instead of
                // their own text. A CancellationException is only logged under the "jobcancel"
                // tag, so a cancelled request shows nothing to the user.
                when (e) {
                    is SocketException,
                    is SocketTimeoutException,
                    is UnknownHostException,
                    is ConnectException,
                    is TimeoutException,
                    ->
                        Toast.makeText(
                            ExpressApplication.instance().applicationContext,
                            ExpressApplication.instance().applicationContext.getString(R.string.network_is_unreachable, 1),
                            Toast.LENGTH_LONG
                        ).show()

                    is CancellationException ->
                        Log.e("jobcancel", "${call.request().url} ${e.message}")

                    else -> e.message?.let {
                        // Any other exception shows its own message, and shows nothing when that
                        // message is null.
                        Toast.makeText(
                            ExpressApplication.instance().applicationContext,
                            it,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                // The exception is returned whether or not a Toast was shown.
                SingleResult.Error(result.exception)
            }
        }
    }

    /**
     * Follows the same flow as getMileInfo but posts an OdometerBody. The payload is typed as Any,
     * so data is whatever Gson builds from the JSON, such as a map, a list or a primitive.
     */
    suspend fun submitMileage(
        body: OdometerBody
    ): SingleResult<Any> {
        // As in getMileInfo, the base URL and the service instance are created fresh for each
        // submission.
        val baseUrl = fetchCallUrl(urlType = "php")
        val call = NetWorkService.newInstance(OdometerService::class.java, baseUrl)
            .submitMileage(body = body)
        // The handler list is read once per submission and used for both the BIZ and the NET
        // lookups.
        val list = ApplicationHolder.appConfig().specifiedCodeHandlers()
        val result = try {
            // One resume per request, from either callback. An exception resumed here is rethrown
            // at this point into the catches below.
            val data = suspendCancellableCoroutine { continuation ->
                call.enqueue(object : Callback<ResponseData<Any>> {
                    override fun onFailure(call: Call<ResponseData<Any>>, throwable: Throwable) {
                        continuation.resumeWithException(throwable)
                    }

                    override fun onResponse(
                        call: Call<ResponseData<Any>>,
                        response: Response<ResponseData<Any>>,
                    ) {
                        if (response.isSuccessful)
                            // A 2xx answer without a body fails with a NullPointerException that
                            // names the request URL, and becomes Error.
                            response.body()?.let { continuation.resume(it) } ?: continuation.resumeWithException(NullPointerException("No body in the answer to ${call.request().url}"))
                        else
                            try {
                                // falls back to a loosely typed token when the exact one cannot be built
                                val type = try {
                                    object : TypeToken<ResponseData<Any>>() {}.type
                                } catch (e: Throwable) {
                                    object : TypeToken<ResponseData<out Any>>() {}.type
                                }
                                // A missing or non-JSON error body makes this parse step throw,
                                // giving Error rather than Fail.
                                val body = Gson().fromJson<ResponseData<Any>>(
                                    response.errorBody()?.string(),
                                    type
                                )
                                // Only this exception type reaches the retry logic in the catch
                                // below.
                                continuation.resumeWithException(
                                    FlashErrorResponseX(
                                        body.code,
                                        body.message,
                                        body.data
                                    )
                                )
                            } catch (e: Throwable) {
                                continuation.resumeWithException(e)
                            }
                    }
                })
            }
            // The BIZ handler receives the untyped payload, and its result does not change the
            // Success that follows.
            list?.firstOrNull { it.codeType == CodeType.BIZ && it.handleCode == data.code }
                ?.handle(data.code, data.message, data.data, call.request())
            DoubleResult.Success(data.code, data.message, data.data)
        } catch (bad: FlashErrorResponseX) {
            // Without handlers there is no retry; the parsed error goes straight into Fail.
            if (list.isNullOrEmpty())
                DoubleResult.Fail(bad.code, bad.message, bad.data)
            else {
                // a NET handler answering true asks for the call to be sent again
                val retry: Boolean =
                    list.firstOrNull { it.codeType == CodeType.NET && it.handleCode == bad.code }
                        ?.handle(bad.code, bad.message, bad.data, call.request()) ?: false
                // A false answer, or no NET handler matching bad.code, ends in Fail. A true answer
                // sends the request once more.
                if (!retry) DoubleResult.Fail(bad.code, bad.message, bad.data)
                else try {
                    // The clone carries the same request and body as the original, which has
                    // already been executed.
                    val data =
                        suspendCancellableCoroutine { continuation ->
                            call.clone()
                                .enqueue(object : Callback<ResponseData<Any>> {
                                    override fun onFailure(
                                        call: Call<ResponseData<Any>>,
                                        throwable: Throwable,
                                    ) {
                                        continuation.resumeWithException(throwable)
                                    }

                                    override fun onResponse(
                                        call: Call<ResponseData<Any>>,
                                        response: Response<ResponseData<Any>>,
                                    ) {
                                        if (response.isSuccessful)
                                            // Same empty-body handling as the first attempt.
                                            response.body()?.let { continuation.resume(it) } ?: continuation.resumeWithException(NullPointerException("No body in the answer to ${call.request().url}"))
                                        else
                                            try {
                                                val type = try {
                                                    object : TypeToken<ResponseData<Any>>() {}.type
                                                } catch (e: Throwable) {
                                                    object : TypeToken<ResponseData<out Any>>() {}.type
                                                }
                                                val body =
                                                    Gson().fromJson<ResponseData<Any>>(
                                                        response.errorBody()?.string(),
                                                        type
                                                    )
                                                continuation.resumeWithException(
                                                    FlashErrorResponseX(
                                                        body.code,
                                                        body.message,
                                                        body.data
                                                    )
                                                )
                                            } catch (e: Throwable) {
                                                continuation.resumeWithException(e)
                                            }
                                    }
                                })
                        }
                    // No BIZ handler is run for a successful retry.
                    DoubleResult.Success(data.code, data.message, data.data)
                } catch (woops: FlashErrorResponseX) {
                    // A second parsed error goes straight to Fail, so at most two requests are
                    // ever made.
                    DoubleResult.Fail(woops.code, woops.message, woops.data)
                } catch (failed: IOException) {
                    DoubleResult.Error(failed)
                } catch (failed: Throwable) {
                    DoubleResult.Error(failed)
                }
            }
        } catch (failed: IOException) {
            DoubleResult.Error(failed)
        } catch (failed: Throwable) {
            // Cancellation also lands here as Error, and is only logged further down.
            DoubleResult.Error(failed)
        }
        // Only code 1 counts as a successful submission. Any other code shows its message in a
        // Toast and is returned as Fail with its data kept.
        return when (result) {
            is DoubleResult.Success ->
                if (result.code == 1)
                    SingleResult.Success(result.code, result.message, result.data)
                else {
                    Toast.makeText(ExpressApplication.instance().applicationContext, result.message, Toast.LENGTH_LONG)
                        .show()
                    SingleResult.Fail(result.code, result.message, result.data)
                }

            is DoubleResult.Fail -> {
                Toast.makeText(ExpressApplication.instance().applicationContext, result.message, Toast.LENGTH_LONG)
                    .show()
                // Data from the error body is not passed on; the caller receives null.
                SingleResult.Fail(result.code, result.message, null)
            }

            is DoubleResult.Error -> {
                val e = result.exception
                // Network-level exceptions share one localized message, cancellation is logged
                // without a Toast, and anything else shows its own message if it has one.
                when (e) {
                    is SocketException,
                    is SocketTimeoutException,
                    is UnknownHostException,
                    is ConnectException,
                    is TimeoutException,
                    ->
                        Toast.makeText(
                            ExpressApplication.instance().applicationContext,
                            ExpressApplication.instance().applicationContext.getString(R.string.network_is_unreachable, 1),
                            Toast.LENGTH_LONG
                        ).show()

                    is CancellationException ->
                        Log.e("jobcancel", "${call.request().url} ${e.message}")

                    else -> e.message?.let {
                        Toast.makeText(
                            ExpressApplication.instance().applicationContext,
                            it,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                // The original exception is handed back so the caller can inspect it.
                SingleResult.Error(result.exception)
            }
        }
    }
}
