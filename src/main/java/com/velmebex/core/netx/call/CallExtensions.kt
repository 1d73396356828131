package com.velmebex.core.netx.call

import com.velmebex.core.net.ResponseData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The error body is read first as T, then as ResponseData.
 */
@Deprecated(message = "use awaitX() instead")
public suspend inline fun <reified T : Any> Call<T>.await(): T = awaitFlashResponse<T, T>()

@Suppress("UNCHECKED_CAST")
public suspend inline fun Call<ResponseData<*>>.awaitX(): ResponseData<*> {
    return suspendCancellableCoroutine {
        it.invokeOnCancellation { cancel() }
        enqueue(ResponseCallback(it))
    }
}

/**
 * Resumes with the body; a success without a body (204) fails with a NullPointerException. Any
 * other answer fails with FlashErrorResponse carrying the error body read as F, or as
 * ResponseData when it is no F.
 */
suspend inline fun <T, reified F> Call<T>.awaitFlashResponse(): T {
    return suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation { cancel() }
        enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                // Transport failures, usually IOException, reach the caller as they are.
                continuation.resumeWithException(t)
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) {
                    response.body()?.let { continuation.resume(it) }
                        ?: continuation.resumeWithException(NullPointerException("No body in the answer to ${call.request().url}"))
                } else {
                    // The error body is read into a string once and reused for both parse
                    // attempts, because an OkHttp response body can be consumed only once.
                    val rawBody = response.errorBody()?.string()
                    try {
                        continuation.resumeWithException(
                                FlashErrorResponse(Gson().fromJson<F>(rawBody, object : TypeToken<F>() {}.type))
                        )
                    } catch (rawEx: Throwable) {
                        // If the body doesn't parse as F, the generic ResponseData shape is
                        // tried next, so callers still get a FlashErrorResponse carrying code
                        // and message.
                        try {
                            continuation.resumeWithException(
                                    FlashErrorResponse(Gson().fromJson<ResponseData<*>>(rawBody, object : TypeToken<ResponseData<*>>() {}.type))
                            )
                        } catch (dataEx: Throwable) {
                            // When both parses fail, the first parse error (against F) is what
                            // the caller sees, not the fallback's error.
                            continuation.resumeWithException(rawEx)
                        }
                    }
                }
            }
        })
    }
}
