package com.velmebex.core.net.extensions

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.velmebex.core.app.ApplicationHolder
import com.velmebex.core.net.BaseResponse
import com.velmebex.core.net.ErrorResponseData
import com.velmebex.core.net.R
import com.velmebex.core.net.ResponseData
import com.velmebex.core.net.call.FlashErrorResponse
import com.velmebex.core.net.call.NetworkErrorResponse
import com.velmebex.core.net.call.UnknownErrorResponse
import com.velmebex.core.net.call.await
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call

/**
 * Executes the call; when a specified code handler asks for it, the call is cloned and executed again.
 * @param raiseUnCatchThrowable:Boolean default false, not used; unexpected errors are returned as UnknownErrorResponse
 */
@Deprecated(message = "use singleResult() or doubleResult() instead")
suspend fun <T : BaseResponse> Call<T>.awaitCallResponse(
    raiseUnCatchThrowable: Boolean = false,
    errorBodyType: Type = object : TypeToken<ErrorResponseData>() {}.type
): BaseResponse? {
    return try {
        // Failures from await, but for cancellation, are mapped to returned response models
        // instead of being thrown.
        this.await(errorBodyType = errorBodyType)
    } catch (response: FlashErrorResponse) {
        // if error component occurs, return the error response to let fragment decide what to do.
        val specifiedHandlers =
            ApplicationHolder.appConfig().specifiedCodeHandlers()
        val code = response.errorResponse.code
        // The first handler with a matching code wins; later handlers for the same code are never
        // consulted.
        val handler = specifiedHandlers.firstOrNull { it.handleCode == code }
        if (handler == null) {
            return response.errorResponse

        } else {
            // look over response model
            val errorData =
                (response.errorResponse as? ResponseData<*>)?.data
            val dispatchResult = handler.handle(
                code,
                response.errorResponse.message,
                errorData,
                request = this.request()
            )
            // Only an explicit true retries; false or null returns the error response. A Retrofit
            // Call runs once, so the clone repeats the same request with the same arguments.
            if (dispatchResult == true) {
                // true, should re-execute same call
                // how to avoid of repeatedly run ?

                // wait for handler to re-execute the same request, until it finally reaches result or error;
                // then return it to api Call
                return this.clone().awaitCallResponse(
                    raiseUnCatchThrowable = raiseUnCatchThrowable,
                    errorBodyType = errorBodyType
                )
            } else {
                // return last response result to caller, for fragment to decide what to do
                return response.errorResponse
            }
        }
    } catch (e: IOException) {
        // network errors are not thrown; a network error response is returned instead
        NetworkErrorResponse()
    } catch (e: CancellationException) {
        // a cancelled job stays cancelled
        throw e
    } catch (e: Throwable) {
        // any other failure, e.g. a serialization problem, becomes an unknown error
        UnknownErrorResponse(message = e.message ?: "")
    }
}

/**
 * Toasts are posted through the main looper because this suspend function may resume on any
 * thread.
 */
private val sMainHandler = Handler(Looper.getMainLooper())



/**
 * invoke network call suspend, return response data
 * @param onlyRaiseSuccessResponse: return only a success result; otherwise TOAST its message and return null. default true
 * @param raiseErrorResponse: when TRUE, an un-handled error response is thrown to the caller,
 *        so be careful of checking the code yourself in fragment/activity code.
 *        otherwise its message is shown in a TOAST and null is returned.
 */
@Deprecated(message = "use singleResult() or doubleResult() instead")
suspend fun <T : BaseResponse> Call<T>.awaitFlashResponse(
    onlyRaiseSuccessResponse: Boolean = true,
    raiseErrorResponse: Boolean = false,
    raiseNetworkError: Boolean = false,
    raiseUnCatchThrowable: Boolean = false,
    errorBodyType: Type = object : TypeToken<ErrorResponseData>() {}.type
): T? {
    try {
        val baseResponse = this.await(errorBodyType = errorBodyType)

        if (onlyRaiseSuccessResponse) {
            // Only code 1 counts as success; any other code is toasted and ends in a null result.
            if (baseResponse.code == 1) {
                return suspendCancellableCoroutine { it.resume(baseResponse) }
            } else {
                // show the message of a non-success response.
                 sMainHandler.post {
                    Toast.makeText(
                        ApplicationHolder.applicationContext(),
                        baseResponse.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        } else {
            // return whatever response model to up-stream.
            return suspendCancellableCoroutine { it.resume(baseResponse) }
        }

    } catch (response: FlashErrorResponse) {
        // if error component occurs, let a specified code handler deal with it when there is one.
        val specifiedHandlers =
            ApplicationHolder.appConfig().specifiedCodeHandlers()
        val code = response.errorResponse.code
        // The first handler with a matching code wins; later handlers for the same code are never
        // consulted.
        val handler = specifiedHandlers.firstOrNull { it.handleCode == code }
        // With no matching handler, raiseErrorResponse decides between throwing and toasting.
        if (handler == null) {

            // when response remains an error response with
            // description and un-handled error code.
            // that means the server send an error code and still can't be recovered
            if (raiseErrorResponse) {
                // Delivers the FlashErrorResponse itself to the caller as an exception.
                return suspendCancellableCoroutine { it.resumeWithException(response) }
            } else {
                // show error message to user
                sMainHandler.post {
                    Toast.makeText(
                        ApplicationHolder.applicationContext(),
                        response.errorResponse.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }


        } else {
            // look over response model
            val errorData =
                (response.errorResponse as? ResponseData<*>)?.data
            val dispatchResult = handler.handle(
                code,
                response.errorResponse.message,
                errorData,
                request = this.request()
            )
            // Only an explicit true retries; false or null falls through to the null return. The
            // clone is needed because a Retrofit Call can be executed only once.
            if (dispatchResult == true) {
                // true, should re-execute same call
                // how to avoid of repeatedly run ?

                // wait for handler to re-execute the same request, until it finally reaches result or error;
                // then return it to api Call
                return this.clone().awaitFlashResponse(
                    onlyRaiseSuccessResponse = onlyRaiseSuccessResponse,
                    raiseErrorResponse = raiseErrorResponse,
                    raiseNetworkError = raiseNetworkError,
                    raiseUnCatchThrowable = raiseUnCatchThrowable,
                    errorBodyType = errorBodyType
                )
            }
        }
    } catch (e: IOException) {
        // show error for network reason
        if (raiseNetworkError) {
            // Delivers the original IOException to the caller.
            return suspendCancellableCoroutine { it.resumeWithException(e) }
        } else {
            sMainHandler.post {
                Toast.makeText(
                    ApplicationHolder.applicationContext(),
                    R.string.network_is_unreachable,
                    Toast.LENGTH_LONG
                ).show()
            }
        }

    }catch ( cex: CancellationException){
        // the job was cancelled; only log it.
        Log.e("jobcancel", this.request().url.toString() + " "+ cex.message)
    }  catch (th: Throwable) {
        // any other failure, e.g. a serialization error
        if (raiseUnCatchThrowable) {
            // Only when raiseUnCatchThrowable is true; otherwise the message is toasted and null
            // is returned.
            throw th
        } else {
            // show error for unknown reason.
            sMainHandler.post {
                Toast.makeText(
                    ApplicationHolder.applicationContext(),
                    th.message.toString(),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
    // Reached after any toast, after the cancellation log, or when a handler does not ask for a
    // retry; the caller then gets null.
    return suspendCancellableCoroutine { it.resume(null) }

}
