/*
 * Adapts a Retrofit callback to a suspended coroutine, so the caller awaits one ResponseData. A
 * 2xx reply resumes with its body, and a network failure resumes with its throwable. Any other
 * status is decoded from its error body with Gson and thrown to the caller as FlashErrorResponseX.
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

/**
 * Resumes cont once per call: the body of a 2xx reply that has one, an exception otherwise.
 */
class AttendanceStatusCallback(private val cont: CancellableContinuation<ResponseData<*>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, throwable: Throwable) {
        cont.resumeWithException(throwable)
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        // A 2xx reply without a body, such as a 204, fails with a message naming the request URL.
        if (response.isSuccessful) {
            (response.body() as ResponseData<*>?)?.let { cont.resume(it) } ?: cont.resumeWithException(NullPointerException("No body in the answer to ${call.request().url}"))
        } else {
            val errorType = try {
                AttendanceRawType().type
            } catch (ignore: Throwable) {
                try {
                    AttendanceErrorType().type
                } catch (ignore: Throwable) {
                    cont.resumeWithException(ignore)
                    return
                }
            }
            // A missing or unparsable error body fails with the parsing exception
            try {
                // errorBody().string() consumes the body. The parsed code, message and data travel
                // inside the exception, so the caller never receives a value for a non-2xx reply.
                val errorData = Gson().fromJson<ResponseData<*>>(
                    response.errorBody()?.string(),
                    errorType,
                )
                cont.resumeWithException(FlashErrorResponseX(errorData.code, errorData.message, errorData.data))
            } catch (e: Throwable) {
                cont.resumeWithException(e)
            }
        }
    }
}
