/*
 * Suspends a Retrofit Call until its enqueued callback fires, and cancels the call if the
 * coroutine is cancelled. A 2xx response resumes with its body. A transport failure resumes with
 * that exception. Any other status reads the error body once and parses it as errorBodyType,
 * falling back to ResponseData<Any?>. The parsed result is thrown as FlashErrorResponse.
 */
package com.velmebex.core.net.call

import com.velmebex.core.net.BaseResponse
import com.velmebex.core.net.ErrorResponseData
import com.velmebex.core.net.ResponseData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

suspend fun <T : Any> Call<T>.await(
    errorBodyType: Type = object : TypeToken<ErrorResponseData>() {}.type
): T {
    return suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation { cancel() }
        enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // isSuccessful covers codes 200 to 299.
                if (response.isSuccessful) {
                    // A successful response with no body (for example 204) fails the await.
                    response.body()?.let { continuation.resume(it) }
                        ?: continuation.resumeWithException(NullPointerException("No body in the answer to ${call.request().url}"))
                } else {
                    // The error body can be consumed only once, so it is read into a String before
                    // both parse attempts.
                    val errorBodyString = response.errorBody()?.string()
                    try {
                        val errorResponse = Gson().fromJson<BaseResponse>(errorBodyString, errorBodyType)
                        val error = FlashErrorResponse(errorResponse)
                        continuation.resumeWithException(error)
                    } catch (e: Throwable) {
                        try {
                            // This second attempt runs only when the errorBodyType parse or its
                            // wrapping threw.
                            val errorResponse = Gson().fromJson<BaseResponse>(errorBodyString, object : TypeToken<ResponseData<Any?>>() {}.type)
                            val error = FlashErrorResponse(errorResponse)
                            continuation.resumeWithException(error)
                        } catch (e1: Throwable) {
                            // When both attempts fail, the first failure (e) is reported and e1 is
                            // dropped.
                            continuation.resumeWithException(e)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<T>, throwable: Throwable) {
                // Network, timeout and cancellation errors pass through unchanged.
                continuation.resumeWithException(throwable)
            }
        })
    }
}
