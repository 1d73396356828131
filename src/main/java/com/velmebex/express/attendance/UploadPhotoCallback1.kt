/*
 * Turns the outcome of a Retrofit call into the resumption of a waiting coroutine. Success
 * statuses hand over the body, or NullPointerException naming the request URL when the body is
 * null. Network failures arrive through onFailure and are forwarded unchanged. Error statuses are
 * decoded from the error body with Gson and delivered as FlashErrorResponseX.
 */
package com.velmebex.express.attendance

import com.velmebex.core.net.ResponseData
import com.velmebex.core.netx.call.FlashErrorResponseX
import com.google.gson.Gson
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class UploadPhotoCallback1(private val cont: CancellableContinuation<ResponseData<
        *
        >>) : Callback<ResponseData<*>> {
    override fun onFailure(call: Call<ResponseData<*>>, throwable: Throwable) {
        cont.resumeWithException(throwable)
    }

    override fun onResponse(call: Call<ResponseData<*>>, response: Response<ResponseData<*>>) {
        if (response.isSuccessful) {
            val body = response.body()
            body?.let { cont.resume(it) } ?: cont.resumeWithException(NullPointerException("No body in the answer to ${call.request().url}"))
        } else {
            try {
                // Prefers the ResponseData<Any> token and uses the star-projected one only when
                // building the first throws.
                val type = try {
                    // 尝试转成带有类型实参的类型
                    UploadPhotoCallback1RawToken().type
                } catch (ignore: Throwable) {
                    UploadPhotoCallback1ResponseToken().type
                }
                val errorResponse: ResponseData<*> =
                    Gson().fromJson(response.errorBody()?.string(), type)
                cont.resumeWithException(
                    FlashErrorResponseX(
                        errorResponse.code,
                        errorResponse.message,
                        errorResponse.data
                    )
                )
            } catch (all: Throwable) {
                // If decoding fails, or Gson yields null for an absent error body, the coroutine
                // resumes with that failure.
                cont.resumeWithException(all)
            }
        }
    }
}
