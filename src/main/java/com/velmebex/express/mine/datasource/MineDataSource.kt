/*
 * Wraps two Retrofit endpoints so callers receive a SingleResult instead of exceptions. Each
 * method enqueues its call through awaitData, which resumes with the parsed body or throws
 * FlashErrorResponseX for a non-2xx reply whose error body parses. Outcomes are first sorted into
 * DoubleResult, and handlers from the app config are consulted for business and network codes. A
 * network handler that returns true causes one repeat of the request. toSingleResult then turns
 * code 1 into Success and toasts other outcomes, except cancellations, which are only logged.
 */
package com.velmebex.express.mine.datasource

import android.util.Log
import android.widget.Toast
import com.velmebex.core.app.ApplicationHolder
import com.velmebex.core.app.ExpressApplication
import com.velmebex.core.app.fetchCallUrl
import com.velmebex.core.net.CodeType
import com.velmebex.core.net.OKHttpWrapper
import com.velmebex.core.net.R
import com.velmebex.core.net.ResponseData
import com.velmebex.core.netx.DoubleResult
import com.velmebex.core.netx.SingleResult
import com.velmebex.core.netx.call.FlashErrorResponseX
import com.velmebex.express.mine.CriminalInfoData
import com.velmebex.express.mine.MineData
import com.velmebex.express.mine.MineService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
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
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Has no constructor dependencies; the service is built on first use and kept for the life of the
 * instance.
 */
class MineDataSource @Inject constructor() {

    /**
     * Built lazily, so the client and base URL are read at the first request, not at injection.
     * The "php" URL type is preferred, and the default call URL is used when it yields null.
     */
    private val mService by lazy {
        Retrofit.Builder()
            .client(OKHttpWrapper.getClientInstance())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(fetchCallUrl(urlType = "php") ?: fetchCallUrl())
            .build()
            .create(MineService::class.java)
    }

    /**
     * Returns Success only when the server answers with code 1.
     */
    suspend fun getCriminalInfo(): SingleResult<CriminalInfoData> =
        mService.getCriminalInfo().run {
            // May be null, in which case no handler is consulted and error replies go straight to
            // Fail.
            val exceptionHandlers = ApplicationHolder.appConfig().specifiedCodeHandlers()
            // Runs inside run on the Call, so request() and clone() below refer to this call.
            val result: DoubleResult<CriminalInfoData, Any?> = try {
                val responseData = awaitData<CriminalInfoData>()
                // business-code handlers are notified, but the original response is returned either way
                exceptionHandlers?.find { item -> item.codeType == CodeType.BIZ&& item.handleCode == responseData.code }
                    ?.handle(responseData.code, responseData.message,responseData.data, request())
                DoubleResult.Success(responseData.code,responseData.message, responseData.data)
            } catch (e: FlashErrorResponseX) {
                // Only a NET handler whose handleCode equals the error code is used, and the first
                // match wins.
                exceptionHandlers?.find { item -> item.codeType == CodeType.NET &&item.handleCode == e.code }
                    ?.takeIf { it.handle(e.code, e.message,e.data, request()) == true }?.run {
                        try {
                            // A Retrofit call can be executed only once, so the repeat uses a
                            // clone. Its outcome replaces the first one, and a second failure is
                            // not handed to the handlers again.
                            val newCallData=clone().awaitData<CriminalInfoData>()
                            DoubleResult.Success(newCallData.code,newCallData.message,newCallData.data)
                        }catch (e2:FlashErrorResponseX){
                            DoubleResult.Fail(e2.code,e2.message,e2.data)
                        }catch (e3:IOException){
                            DoubleResult.Error(e3)
                        }catch (e4:Throwable){
                            DoubleResult.Error(e4)
                        }
                    }?:DoubleResult.Fail(e.code,e.message,e.data)
            } catch (e: IOException) {
                DoubleResult.Error(e)
            } catch (e: Throwable) {
                DoubleResult.Error(e)
            }
            // Passing the call lets cancellation logging include its URL.
            result.toSingleResult(this)
        }

    /**
     * Mirrors getCriminalInfo step for step, differing only in the endpoint and the list type
     * handed to awaitData.
     */
    suspend fun getMineData(): SingleResult<List<MineData>> =
        mService.getMineData().run {
            val exceptionHandlers = ApplicationHolder.appConfig().specifiedCodeHandlers()
            val result: DoubleResult<List<MineData>, Any?> = try {
                val responseData = awaitData<List<MineData>>()
                // business-code handlers are notified, but the original response is returned either way
                exceptionHandlers?.find {
                    item ->  item.codeType==CodeType.BIZ && item.handleCode == responseData.code
                }
                    ?.handle(responseData.code, responseData.message,responseData.data,request())
                DoubleResult.Success( responseData.code,responseData.message,responseData.data)
            } catch (e: FlashErrorResponseX) {
                exceptionHandlers?.find {
                        item ->  item.codeType == CodeType.NET &&  item.handleCode == e.code
                }
                    ?.takeIf { it.handle(e.code, e.message,e.data,request()) == true }?.run {
                        try {
                            val newCallData=clone().awaitData<List<MineData>>()
                            DoubleResult.Success( newCallData.code,newCallData.message,newCallData.data)
                        }catch (e2: FlashErrorResponseX) {
                            DoubleResult.Fail(e2.code,e2.message,e2.data)
                        }catch (e3:IOException){
                            DoubleResult.Error(e3)
                        }catch (e4:Throwable){
                            DoubleResult.Error(e4)
                        }
                    }?:DoubleResult.Fail(e.code,e.message,e.data)
            } catch (e: IOException) {
                DoubleResult.Error(e)
            } catch (e: Throwable) {
                DoubleResult.Error(e)
            }
            result.toSingleResult(this)
        }
}
/**
 * Bridges Retrofit's callback API to a suspending call. T is reified so the error body can be
 * parsed into the same ResponseData shape as a successful body.
 */
private suspend inline fun <reified T> Call<ResponseData<T>>.awaitData() = suspendCancellableCoroutine<ResponseData<T>> { continuation ->
    enqueue(object : Callback<ResponseData<T>> {
        // Transport failures arrive here and are rethrown to the caller, which maps them to
        // DoubleResult.Error.
        override fun onFailure(call: Call<ResponseData<T>>, throwable: Throwable) {
            continuation.resumeWithException(throwable)
        }

        override fun onResponse(call: Call<ResponseData<T>>, response: Response<ResponseData<T>>) {
            if (response.isSuccessful) {
                // A 2xx reply without a body resumes with a NullPointerException naming the URL,
                // which callers treat as a generic Error.
                response.body()?.let { continuation.resume(it) } ?: continuation.resumeWithException(NullPointerException("No body in the answer to ${call.request().url}"))
            } else {
                try {
                    // If building the token throws, the body is parsed as ResponseData<Any>
                    // instead.
                    val responseType: Type = try {
                        object : TypeToken<ResponseData<T>>() {}.type
                    } catch (e: Throwable) {
                        object : TypeToken<ResponseData<Any>>() {}.type
                    }
                    // Gson returns null for a missing or empty body, so data.code then throws.
                    // That exception, like any parse failure, is rethrown through the catch below
                    // rather than as FlashErrorResponseX.
                    val data = Gson().fromJson<ResponseData<T>>(response.errorBody()?.string(), responseType)
                    continuation.resumeWithException(
                        FlashErrorResponseX(
                            data.code,
                            data.message,
                            data.data
                        )
                    )
                } catch (t: Throwable) {
                    continuation.resumeWithException(t)
                }
            }
        }
    })
}
/**
 * Maps a DoubleResult to a SingleResult and shows user feedback as a side effect.
 */
private fun <T> DoubleResult<T, Any?>.toSingleResult(call:Call<*>):SingleResult<T>{
    when (this) {
        is DoubleResult.Success -> {
            // Only code 1 counts as success. For example, an HTTP 200 body carrying code 0 becomes
            // Fail, with its message toasted and its data kept.
            if (code == 1){
              return SingleResult.Success(code, message, data)
            }else {
                Toast.makeText(ExpressApplication.instance().applicationContext, message, Toast.LENGTH_LONG).show()
                return SingleResult.Fail(code, message, data)
            }
        }
        is DoubleResult.Fail -> {
            Toast.makeText(
                ExpressApplication.instance().applicationContext,
                message,
                Toast.LENGTH_LONG
            ).show()
            // Unlike the Success branch, Fail drops the payload and returns null data.
            return SingleResult.Fail(code, message, null)
        }
        is DoubleResult.Error -> {
            // Connectivity exceptions show a fixed network message, cancellations are only logged,
            // and any other exception toasts its own message if it has one.
            when (exception) {
                is SocketException, is UnknownHostException, is ConnectException, is SocketTimeoutException, is TimeoutException -> {
                    val context = ExpressApplication.instance().applicationContext
                    Toast.makeText(
                        context,
                        context.getString(R.string.network_is_unreachable, 1),
                        Toast.LENGTH_LONG
                    ).show()
                }
                is CancellationException -> {
                    // Coroutine cancellation surfaces as this type on the JVM, so cancelled
                    // requests produce no toast.
                    Log.e("jobcancel", "${call.request().url} ${exception.message}")
                }
                else -> exception.message?.let { message ->
                    Toast.makeText(
                        ExpressApplication.instance().applicationContext,
                        message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            // Every Error outcome returns the exception unchanged, whatever feedback was shown.
            return SingleResult.Error(exception)
        }
    }
}
