/*
 * Replays requests stored for offline use one at a time and in stored order. It rebuilds each body
 * from BodyData and deletes the request's file after the call returns.
 */
package com.velmebex.core.net

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.ByteString.Companion.encodeUtf8

class OfflineRequestProcessor {

    /**
     * Replays the stored offline requests and deletes their files once sent.
     *
     * @return false as soon as one request fails, true otherwise
     */
    @Synchronized
    fun process(requestId: String?): Boolean {
        // A null list means nothing is stored, which counts as success.
        val requests = RequestIO.instance().deSerializeRequests(requestId) ?: return true
        for (data in requests) {
            val isGet = data.request.method == "GET"
            // GET is sent without a body, while other methods get an empty body when none was
            // stored, since OkHttp rejects POST without one.
            val requestBody = if (isGet) null else if (data.body == null) RequestBody.create(null, ByteArray(0)) else RequestBody.create(data.body.contentType.toMediaTypeOrNull(), data.body.content.encodeUtf8())
            // Tagging with supportOffline(false) keeps the replayed request from being stored for
            // offline use again.
            val newRequest = data.request.newBuilder().supportOffline(false).method(data.request.method, requestBody).build()
            try {
                // Any response status counts as sent; only a thrown exception stops the loop.
                OKHttpWrapper.getClientInstance().newCall(newRequest).execute().close()
                data.file?.takeIf { it.exists() }?.delete()
            } catch (e: Exception) {
                e.printStackTrace()
                // Later requests are not tried, and their files stay for the next call.
                return false
            }
        }
        return true
    }

    companion object {
        const val REQUEST_ID = "request_id"
    }
}
