package com.velmebex.express.scanlogin.data

import com.velmebex.core.net.ResponseData
import com.velmebex.core.netx.call.FlashErrorResponseX
import com.velmebex.express.scanlogin.data.model.NewScanLoginCheckBody
import com.velmebex.express.scanlogin.data.model.ScanLoginCheck
import com.velmebex.express.scanlogin.data.model.ScanLoginCheckBody
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Turns each Retrofit call into a suspend function. The caller stays suspended until the enqueued
 * call's callback resumes it with a body or an exception.
 */
class ScanLoginDataSource {
    /**
     * Built on first use by ScanLoginApiProvider.invoke(). The default lazy mode is synchronized,
     * so concurrent first calls still create only one service.
     */
    private val mService by lazy(ScanLoginApiProvider)

    /**
     * Resumes with the body on HTTP 2xx. Throws FlashErrorResponseX on any other status, or the
     * transport error from onFailure.
     */
    suspend fun cancelLogin(params: ScanLoginCheckBody) : ResponseData<Any?> {
        return suspendCancellableCoroutine { continuation ->
            mService.cancelQrLogin(params).enqueue( ScanLoginResumeCallbackB( continuation))
        }
    }

    /**
     * Same contract as cancelLogin. The success payload is typed as ScanLoginCheck? and may itself
     * be null.
     */
    suspend fun checkLogin(params: ScanLoginCheckBody) : ResponseData<ScanLoginCheck?> {
        return suspendCancellableCoroutine { continuation ->
            mService.checkQrLogin(params).enqueue(ScanLoginResumeCallbackC(continuation))
        }
    }

    /**
     * Same contract as cancelLogin, but sends the NewScanLoginCheckBody shape.
     */
    suspend fun login(params: NewScanLoginCheckBody) : ResponseData<Any?> {
        return suspendCancellableCoroutine { continuation ->
            mService.qrLogin(params).enqueue(ScanLoginResumeCallbackD(continuation))
        }
    }

    /**
     * Bridges a Retrofit Callback to a coroutine continuation. Every path resumes it exactly once,
     * because a second resume would throw IllegalStateException.
     */
    internal class ScanLoginResumeCallback(private val continuation: CancellableContinuation<ResponseData<Any?>>):
        Callback<ResponseData<Any?>> {
        /**
         * No HTTP response arrived, for example an I/O error or a cancelled call. The throwable
         * reaches the caller unchanged.
         */
        override fun onFailure(call: Call<ResponseData<Any?>>, throwable: Throwable) {
            continuation.resumeWithException(throwable)
        }

        override fun onResponse(call: Call<ResponseData<Any?>>, response: Response<ResponseData<Any?>>) {
            // isSuccessful covers codes 200..299. Any other status, such as 401 or 500, goes
            // through error-body parsing.
            if (!response.isSuccessful) {
                // ResponseData<*> is used only if building the first token throws. If both throw,
                // the caller receives the second throwable.
                val typeInfo: Type = try {
                    object : TypeToken<Any>() {
                    }.type
                } catch (ignore: Throwable) {
                    try {
                        object : TypeToken<ResponseData<*>>() {
                        }.type
                    } catch (other: Throwable) {
                        continuation.resumeWithException(other)
                        // Without this return, the parsing block below would resume the
                        // continuation a second time.
                        return
                    }
                }

                // Any parsing failure is delivered to the caller instead of escaping into
                // Retrofit's callback thread. This covers a null or empty error body and malformed
                // JSON.
                try {
                    val gson = Gson()
                    // errorBody().string() consumes the response stream, so it can be read only
                    // once.
                    val flashErrorResponse: ResponseData<*> = gson.fromJson(response.errorBody()?.string(), typeInfo)
                    val errorResponse = FlashErrorResponseX(flashErrorResponse.code, flashErrorResponse.message,
                        flashErrorResponse.data)
                    // Carries the server's code, message and data, so callers can branch on the
                    // server's code rather than the HTTP status.
                    continuation.resumeWithException(errorResponse)
                } catch (other: Throwable) {
                    continuation.resumeWithException(other)
                }
            } else {
                // The server's own code inside ResponseData is not checked here. A 2xx body with
                // an error code still resumes normally.
                continuation.resume(response.body()!!)
            }
        }
    }

    /**
     * Same flow as ScanLoginResumeCallback; cancelLogin uses this one.
     */
    internal class ScanLoginResumeCallbackB(private val continuation: CancellableContinuation<ResponseData<Any?>>):
        Callback<ResponseData<Any?>> {
        override fun onFailure(call: Call<ResponseData<Any?>>, throwable: Throwable) {
            continuation.resumeWithException(throwable)
        }

        override fun onResponse(call: Call<ResponseData<Any?>>, response: Response<ResponseData<Any?>>) {
            if (!response.isSuccessful) {
                val typeInfo: Type = try {
                    object : TypeToken<Any>() {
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
                continuation.resume(response.body()!!)
            }
        }
    }

    /**
     * Same flow as ScanLoginResumeCallback, typed for ScanLoginCheck?; checkLogin uses this one.
     */
    internal class ScanLoginResumeCallbackC(private val continuation: CancellableContinuation<ResponseData<ScanLoginCheck?>>):
        Callback<ResponseData<ScanLoginCheck?>> {
        override fun onFailure(call: Call<ResponseData<ScanLoginCheck?>>, throwable: Throwable) {
            continuation.resumeWithException(throwable)
        }

        override fun onResponse(call: Call<ResponseData<ScanLoginCheck?>>, response: Response<ResponseData<ScanLoginCheck?>>) {
            if (!response.isSuccessful) {
                val typeInfo: Type = try {
                    object : TypeToken<Any>() {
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
                continuation.resume(response.body()!!)
            }
        }
    }

    /**
     * Same flow as ScanLoginResumeCallback; login uses this one.
     */
    internal class ScanLoginResumeCallbackD(private val continuation: CancellableContinuation<ResponseData<Any?>>):
        Callback<ResponseData<Any?>> {
        override fun onFailure(call: Call<ResponseData<Any?>>, throwable: Throwable) {
            continuation.resumeWithException(throwable)
        }

        override fun onResponse(call: Call<ResponseData<Any?>>, response: Response<ResponseData<Any?>>) {
            if (!response.isSuccessful) {
                val typeInfo: Type = try {
                    object : TypeToken<Any>() {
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
                continuation.resume(response.body()!!)
            }
        }
    }

    /**
     * Same flow as ScanLoginResumeCallback.
     */
    internal class ScanLoginResumeCallbackE(private val continuation: CancellableContinuation<ResponseData<Any?>>):
        Callback<ResponseData<Any?>> {
        override fun onFailure(call: Call<ResponseData<Any?>>, throwable: Throwable) {
            continuation.resumeWithException(throwable)
        }

        override fun onResponse(call: Call<ResponseData<Any?>>, response: Response<ResponseData<Any?>>) {
            if (!response.isSuccessful) {
                val typeInfo: Type = try {
                    object : TypeToken<Any>() {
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
                continuation.resume(response.body()!!)
            }
        }
    }

    /**
     * Same flow as ScanLoginResumeCallback.
     */
    internal class ScanLoginResumeCallbackF(private val continuation: CancellableContinuation<ResponseData<Any?>>):
        Callback<ResponseData<Any?>> {
        override fun onFailure(call: Call<ResponseData<Any?>>, throwable: Throwable) {
            continuation.resumeWithException(throwable)
        }

        override fun onResponse(call: Call<ResponseData<Any?>>, response: Response<ResponseData<Any?>>) {
            if (!response.isSuccessful) {
                val typeInfo: Type = try {
                    object : TypeToken<Any>() {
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
                continuation.resume(response.body()!!)
            }
        }
    }
}
