/*
 * Turns a Retrofit callback for ResponseData replies into a coroutine result: awaitX enqueues an
 * instance holding its continuation, and whichever callback Retrofit invokes resumes it. Error
 * bodies are parsed so the server's own fields reach the caller.
 */
package com.velmebex.core.netx.call

import com.velmebex.core.net.ResponseData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes with the body on success; a success without a body (204) fails with a
 * NullPointerException. An error body becomes FlashErrorResponseX carrying the server's code,
 * message and data.
 */
@Suppress("UNCHECKED_CAST")
class ResponseCallback<T>(private val continuation: CancellableContinuation<ResponseData<T>>) : Callback<ResponseData<T>> {
    /**
     * Transport failures reach the awaiting coroutine unchanged.
     */
    override fun onFailure(call: Call<ResponseData<T>>, t: Throwable) {
        continuation.resumeWithException(t)
    }

    override fun onResponse(call: Call<ResponseData<T>>, response: Response<ResponseData<T>>) {
        if (response.isSuccessful) {
            response.body()?.let { continuation.resume(it) }
                ?: continuation.resumeWithException(NullPointerException("No body in the answer to ${call.request().url}"))
        } else {
            // Picks the Gson target type, falling back to ResponseData<String> if building the
            // ResponseData<Any> token throws.
            var type: Type
            try {
                type = object : TypeToken<ResponseData<Any>>() {}.type
            } catch (t: Throwable) {
                try {
                    type = object : TypeToken<ResponseData<String>>() {}.type
                } catch (t: Throwable) {
                    continuation.resumeWithException(t)
                    // Returning keeps the parse below from resuming the continuation a second time
                    // while type is unassigned.
                    return
                }
            }

            try {
                // An absent or unparsable error body throws here, and the catch passes that
                // exception on instead of a FlashErrorResponseX.
                val responseData: ResponseData<*> = Gson().fromJson(response.errorBody()?.string(), type)
                continuation.resumeWithException(FlashErrorResponseX(responseData.code, responseData.message, responseData.data))
            } catch (t: Throwable) {
                continuation.resumeWithException(t)
            }
        }
    }

}
