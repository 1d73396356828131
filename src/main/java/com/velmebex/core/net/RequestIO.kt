/*
 * Stores outgoing OkHttp requests as one-line JSON files in the app's external "offline_requests"
 * directory and reads them back. serializeRequest copies the request body into a BodyData, wraps
 * the request in an OfflineRequestData and writes it to a file named after a millisecond id, which
 * it returns. deSerializeRequests lists the ".request" files, either all of them or those matching
 * an id prefix, and sorts them. It then parses the first line of each file back into
 * OfflineRequestData. Callers reach a single shared object through instance().
 */
package com.velmebex.core.net

import android.text.TextUtils
import com.velmebex.core.app.ApplicationHolder
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.lang.reflect.Method
import java.lang.reflect.Type
import okhttp3.Request
import okio.Buffer

class RequestIO {

    companion object {
        /**
         * Created on the first call to instance() and reused after that.
         */
        private var INSTANCE: RequestIO? = null
        fun instance(): RequestIO {
            if (INSTANCE == null) {
                INSTANCE = RequestIO()
            }
            return INSTANCE!!
        }
    }

    @Throws(IOException::class)
    fun deSerializeRequests(requestId: String?): List<OfflineRequestData>? {
        // A null or empty id lists every ".request" file. Otherwise the match is by prefix, so
        // "170" matches both "1700000000000.request" and "1709999999999.request".
        val files = if (TextUtils.isEmpty(requestId)) {
            ApplicationHolder.applicationContext().getExternalFilesDir("offline_requests")?.listFiles { file ->
                file.name.endsWith(".request")
            }
        } else {
            ApplicationHolder.applicationContext().getExternalFilesDir("offline_requests")?.listFiles { file ->
                file.name.endsWith(".request") && file.name.startsWith(requestId!!)
            }
        }
        // Null is returned both when the directory or listing is unavailable and when nothing
        // matches. It never returns an empty list.
        files ?: return null
        if (files.isEmpty()) {
            return null
        }
        // Files sort by path. Names with the same number of digits therefore come back oldest id
        // first.
        files.sort()
        val backList = arrayListOf<OfflineRequestData>()
        files.forEach { file ->
            BufferedReader(FileReader(file)).use {
                // Only the first line is parsed, which holds the whole JSON written by
                // serializeRequest.
                val readLine = it.readLine()
                val builder = GsonBuilder()
                // Every Class value in the stored JSON is read back as String::class.java,
                // whatever the file holds.
                builder.registerTypeAdapter(object : TypeToken<Class<*>>() {}.type,
                    object : JsonDeserializer<Class<*>> {
                        override fun deserialize(
                            json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?
                        ): Class<*> {
                            return String::class.java
                        }
                    })
                val offlineRequestData = builder.create().fromJson(readLine, OfflineRequestData::class.java)
                // The source file is attached after parsing, so each entry carries the file it
                // came from.
                offlineRequestData.file = file
                backList.add(offlineRequestData)
            }
        }
        return backList
    }

    @Throws(IOException::class)
    fun serializeRequest(request: Request): String {
        // A body is kept only when its contentLength is above zero. An empty body, or one
        // reporting -1 (unknown length), is stored as null.
        val body = request.body?.takeIf { it.contentLength() > 0 }?.let {
            Buffer().apply {
                it.writeTo(this)
            }
        }?.run {
            // The content type is required here, so a body without one throws. The bytes are
            // stored as UTF-8 text.
            BodyData(request.body?.contentType()!!.toString(), readByteString().utf8())
        }
        val builder = GsonBuilder()
        // Any Method value is written as its name string, and a null Method becomes "".
        builder.registerTypeAdapter(object : TypeToken<Method>() {}.type, object :
            JsonSerializer<Method> {
            override fun serialize(
                src: Method?, typeOfSrc: Type?, context: JsonSerializationContext?
            ): JsonElement? {
                return JsonPrimitive(src?.name.orEmpty())
            }
        })

        val toJson = builder.create().toJson(
            OfflineRequestData(
                request, body, null
            )
        )
        // The id is a millisecond timestamp; when a request of the same millisecond holds that
        // file, the next free millisecond is taken, so no stored request is replaced.
        var time = System.currentTimeMillis()
        while (!File("${ApplicationHolder.applicationContext().getExternalFilesDir("offline_requests")}${File.separator}$time.request").createNewFile()) time++
        val requestId = "$time"
        val filePath = "${ApplicationHolder.applicationContext().getExternalFilesDir("offline_requests")}${File.separator}$requestId.request"
        if (!File(filePath).exists()) {
            File(filePath).createNewFile()
        }
        // FileWriter replaces the empty file made by the loop above with the JSON text.
        BufferedWriter(FileWriter(filePath)).use {
            it.write(toJson)
        }
        // The returned id is the file name without ".request". Passing it to deSerializeRequests
        // selects this file by prefix.
        return requestId
    }

}
