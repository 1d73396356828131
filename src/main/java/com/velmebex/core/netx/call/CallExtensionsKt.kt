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

@Deprecated(message = "use awaitX() instead")
@Suppress("UNCHECKED_CAST")
public suspend inline fun <reified T : Any> Call<T>.await(): T {
    return suspendCancellableCoroutine { continuation ->
        enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                continuation.resumeWithException(t)
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) {
                    // A successful response with a null body throws NullPointerException here,
                    // inside the callback.
                    continuation.resume(response.body()!!)
                } else {
                    // The error body can be read only once, so it is kept as a string for both
                    // parse attempts.
                    val errorJson = response.errorBody()?.string()
                    try {
                        // First tries the error body as T. If that fails, it tries
                        // ResponseData<Any>.
                        continuation.resumeWithException(FlashErrorResponse(
                                Gson().fromJson<T>(errorJson, object : TypeToken<T>() {}.type)))
                    } catch (t: Throwable) {
                        try {
                            continuation.resumeWithException(FlashErrorResponse(
                                    Gson().fromJson<ResponseData<Any>>(errorJson,
                                            object : TypeToken<ResponseData<Any>>() {}.type)))
                        } catch (ignored: Throwable) {
                            // Neither shape could be parsed: report the first parse failure
                            continuation.resumeWithException(t)
                        }
                    }
                }
            }
        })
    }
}

@Suppress("UNCHECKED_CAST")
public suspend inline fun Call<ResponseData<*>>.awaitX(): ResponseData<*> {
    return suspendCancellableCoroutine {
        enqueue(ResponseCallback(it))
    }
}
