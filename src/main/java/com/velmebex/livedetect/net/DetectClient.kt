/*
 * Validates an SDK token against a remote endpoint, holds the liveness-detection settings in one
 * shared object, and opens LivenessActivity. initToken stores the token and queues TokenCallable
 * on a background thread. TokenCallable checks NativeUtil.word, posts the token through
 * validateToken, and reports a status to the main thread. start blocks on that task and opens the
 * activity only when the status is 1. DetectBuilder writes the settings that the m-prefixed
 * getters expose.
 */
package com.velmebex.livedetect.net

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import resources.R
import com.velmebex.ai.face.tflite.NativeUtil
import com.velmebex.livedetect.view.DetectAction
import com.velmebex.livedetect.view.FaceVerifyView
import com.velmebex.livedetect.view.LivenessActivity
import org.jetbrains.anko.runOnUiThread
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask

object DetectClient {

    private const val TAG = "DetectClient"

    /**
     * Only used to build the default releaseUrl; initToken with a host rewrites releaseUrl and
     * leaves this unchanged.
     */
    private var baseUrl = "https://console.vendor.example"

    internal var releaseUrl = baseUrl + "/open/sdk_auth/start"

    /**
     * Set by initToken and read by validateToken when the queued task runs.
     */
    private var token: String? = null

    /**
     * Written by a successful validateToken, which takes the response's data.signature, or by
     * initSdk with no server check.
     */
    var validToken: String? = null
        private set

    /**
     * start calls getState on this, so initToken must have run and its task must have returned 1.
     */
    @JvmStatic
    private var initTask: TokenTask? = null

    /**
     * In milliseconds, for both HTTP calls, so a dead server can hold the token thread, and any
     * start waiting on it, for about a minute.
     */
    private const val CONNECT_TIMEOUT = 30000

    private const val READ_TIMEOUT = 30000

    /** sdk log enabled flag */
    private var logEnable = false

    val mLogEnable
        get() = logEnable

    /** detect num */
    private var detectNum = 0

    val mDetectNum
        get() = detectNum

    /** callback listener on recognize completed */
    private var resultCallBack: FaceVerifyView.VerifyCompleteListener? = null

    val mResultCallBack
        get() = resultCallBack

    /** thread pool for init token */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /** callback to main thread */
    internal val mainHandler = Handler(Looper.getMainLooper())

    /** liveness action list */
    private var actionList: List<DetectAction> = mutableListOf(
        DetectAction.ShakeHead,
        DetectAction.Blink,
        DetectAction.Nod
    )

    /**
     * Starts as shake head, blink and nod, but DetectBuilder.build replaces it, with an empty list
     * unless setActionList was called.
     */
    val mActionList
        get() = actionList

    /** detect time out */
    private var timeout: Long = -1

    val mTimeout
        get() = timeout

    /** whether shuffle the action list or not */
    private var isShuffle = true

    val mIsShuffle
        get() = isShuffle

    /**
     * Writes nothing unless logging was enabled through DetectBuilder.build.
     */
    internal fun log(msg: String) {
        if (logEnable) Log.e(TAG, "==============   $msg  ==============")
    }

    /**
     * Returns (1, signature) on success, (code, message) from the body when data.signature is
     * missing, and (-4, null) on an IOException. A non-200 status or any other failure returns
     * null. A fallback body without code or message also returns null, through the outer catch.
     */
    internal fun validateToken(): Pair<Int, String?>? {
        try {
            val urlStr = releaseUrl
            val params = "token=" + URLEncoder.encode(token, "UTF-8")
            val url = URL(urlStr)
            val conn = url.openConnection() as HttpURLConnection
            conn.apply {
                connectTimeout = CONNECT_TIMEOUT
                readTimeout = READ_TIMEOUT
                doOutput = true
                doInput = true
                useCaches = false
                requestMethod = "POST"
                setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                setRequestProperty("Connection", "Keep-Alive")
                setRequestProperty("Charset", "UTF-8")
            }
            conn.connect()

            // writeBytes keeps only the low byte of each char, which is enough because URLEncoder
            // output is ASCII.
            val out = DataOutputStream(conn.outputStream)
            out.writeBytes(params)
            out.flush()
            out.close()
            // Reading responseCode completes the request; any other status skips the body.
            if (200 == conn.responseCode) { // 正常响应
                // 从输入流读取返回内容
                val builder = StringBuilder()
                val reader = BufferedReader(InputStreamReader(conn.inputStream, "UTF-8"))
                var line: String?
                while (true) {
                    line = reader.readLine()
                    if (line == null) {
                        break
                    } else {
                        builder.append(line).append("\n")
                    }
                }
                reader.close()
                val json = JSONObject(builder.toString())
                log("$urlStr validate token response received")
                try {
                    // A missing data object or signature throws JSONException, which selects the
                    // code and message branch.
                    val result = json.getJSONObject("data")
                    validToken = result.getString("signature")
                    return Pair(1, validToken)
                } catch (e: Exception) {
                    if (e is JSONException) {
                        return Pair(json.getInt("code"), json.getString("message"))
                    }
                    e.printStackTrace()
                    return null
                }
            }
        } catch (e: IOException) {
            // Timeouts and refused connections end here, and TokenCallable maps them to -4.
            return Pair(-4, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Gives getServerToken a fresh code per call; two calls in the same millisecond return equal
     * strings.
     */
    fun getDetectParam(): String {
        return System.currentTimeMillis().toString()
    }

    /**
     * Posts detectParams as the code field and returns result.token when status contains OK. A
     * non-OK status toasts error.message and an IOException toasts a network error; both return
     * null. A non-200 reply returns null silently. It does blocking I/O, so callers must stay off
     * the main thread.
     */
    fun getServerToken(context: Context, detectParams: String): String? {
        try {
            val urlStr = "https://api.vendor.example/v1/demo/dev-server"
            val params = "code=" + URLEncoder.encode(detectParams, "UTF-8")
            val url = URL(urlStr)
            val conn = url.openConnection() as HttpURLConnection
            conn.apply {
                connectTimeout = CONNECT_TIMEOUT
                readTimeout = READ_TIMEOUT
                doOutput = true
                doInput = true
                useCaches = false
                requestMethod = "POST"
                setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                setRequestProperty("Connection", "Keep-Alive")
                setRequestProperty("Charset", "UTF-8")
            }
            conn.connect()

            val out = DataOutputStream(conn.outputStream)
            out.writeBytes(params)
            out.flush()
            out.close()
            if (200 == conn.responseCode) { // 正常响应
                // 从输入流读取返回内容
                val builder = StringBuilder()
                val reader = BufferedReader(InputStreamReader(conn.inputStream, "UTF-8"))
                var line: String?
                while (true) {
                    line = reader.readLine()
                    if (line == null) {
                        break
                    } else {
                        builder.append(line).append("\n")
                    }
                }
                reader.close()
                log("$urlStr get token response received")
                val json = JSONObject(builder.toString())
                val status = json.getString("status")
                // A substring test, so any status text that includes OK counts as success.
                if (status.contains("OK")) {
                    val result = json.getJSONObject("result")
                    return result.getString("token")
                } else {
                    // Toasts need the UI thread, while this method runs on the caller's thread.
                    context.runOnUiThread(ErrorToastAction(context, json))
                    return null
                }
            }
        } catch (e: IOException) {
            context.runOnUiThread(NetworkErrorToastAction(context))
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Runs synchronously with no server call and invokes initCallback on the calling thread with
     * -2 or 1. It does not set initTask, so start still needs initToken.
     */
    fun initSdk(context: Context, token:String, initCallback: (Int) -> Unit) {
        validToken = token
        val result = if (NativeUtil.word(context) == "-1") {
            log("App is not authorized, please contact customer service center.")
            -2
        } else {
            1
        }
        initCallback.invoke(result)
    }

    /**
     * start task to init token
     *
     * @param token token string
     * @param host host url
     * @param initCallback init callback after send verify request
     */
    fun initToken(
        context: Context,
        token: String,
        host: String? = null,
        initCallback: ((Int) -> Unit)? = null
    ): TokenTask {
        // TokenCallable reads these fields when it runs, so a second initToken before a queued
        // task starts changes what that task sends.
        this.token = token
        // A null or empty host keeps the current releaseUrl, which may come from an earlier call.
        if (!host.isNullOrEmpty()) this.releaseUrl = "$host/open/sdk_auth/start"
        val task = FutureTask(TokenCallable(context, token, initCallback))
        // The executor has one thread, so token tasks run one at a time in call order.
        executor.execute(task)
        return TokenTask(task).also {
            initTask = it
        }
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    fun start(context: Context, resultCallBack: FaceVerifyView.VerifyCompleteListener) {
        // getState blocks until the task ends and rethrows its failure as ExecutionException; any
        // other status, such as -4 after a network failure, throws here.
        if (initTask == null || initTask!!.getState() != 1) {
            throw RuntimeException("initToken must called before start")
        }
        // Exposed through mResultCallBack; a later start replaces it.
        this.resultCallBack = resultCallBack
        context.startActivity(Intent(context, LivenessActivity::class.java).apply {
            // Required when context is not an Activity, such as an application context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    /**
     * Computes the status on the executor thread and hands it both to the FutureTask, for start,
     * and to the optional callback.
     */
    class TokenCallable(
        private val context: Context,
        private val token: String,
        private val callback: ((Int) -> Unit)?
    ) : Callable<Int> {
        override fun call(): Int {
            var status = 0
            if (NativeUtil.word(context) == "-1") {
                log("App is not authorized, please contact customer service center.")
                status = -2
            }
            // Server code 7 maps to -1, code 8 to -3 and a network failure to -4. Any other code,
            // or a null result, becomes 0.
            // A refused licence stays refused, whatever the token server answers.
            if (status != -2) validateToken()?.apply {
                when (first) {
                    1 -> {
                        log("Token valid success")
                        status = 1
                    }
                    7 -> {
                        log("token $releaseUrl $second")
                        status = -1
                    }
                    8 -> {
                        log("token $releaseUrl $second")
                        status = -3
                    }
                    -4 -> {
                        status = -4
                    }
                    else -> {
                        status = 0
                    }
                }
            } ?: run { status = 0 }

            callback?.let {
                // The callback runs on the UI thread, possibly after start has already read the
                // same status from the task.
                mainHandler.post { it(status) }
            }
            return status
        }
    }


    /**
     * getState blocks until call finishes, then returns the same stored status on every later
     * call.
     */
    class TokenTask(private val task: FutureTask<Int>) {
        @Throws(ExecutionException::class, InterruptedException::class)
        fun getState(): Int = task.get()
    }

    /**
     * Defaults differ from the object's, and build writes all five fields. For example, only
     * logEnable(true) leaves an empty action list, detectNum 0 and timeout -1.
     */
    class DetectBuilder {

        private var logEnabled = false

        private var detectNum = 0

        private var actionList: List<DetectAction> = mutableListOf()

        private var timeout: Long = -1

        private var shuffle = true

        fun logEnable(enable: Boolean) = this.apply { logEnabled = enable }

        fun setDetectNum(detectNum: Int) = this.apply { this.detectNum = detectNum }

        fun setActionList(actionList: List<DetectAction>) =
            this.apply { this.actionList = actionList }

        fun setTimeout(timeout: Long) = this.apply { this.timeout = timeout }

        fun shuffle(isShuffle: Boolean) = this.apply { this.shuffle = isShuffle }

        /**
         * Returns the one shared object, so the last build's settings apply to every later start.
         */
        fun build(): DetectClient {
            DetectClient.logEnable = logEnabled
            DetectClient.detectNum = detectNum
            DetectClient.actionList = actionList
            DetectClient.timeout = timeout
            DetectClient.isShuffle = shuffle
            return DetectClient
        }
    }

    /**
     * Shows error.message from the failing response as a short toast with the constructor's
     * context.
     */
    class ErrorToastAction(private val context: Context, private val json:JSONObject): (Context) -> Unit {
        override fun invoke(p1: Context) {
            Toast.makeText(context, json.getJSONObject("error").getString("message"), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows the please_check_your_network string resource; getServerToken posts this on an
     * IOException.
     */
    class NetworkErrorToastAction(private val context: Context): (Context) -> Unit {
        override fun invoke(p1: Context) {
            Toast.makeText(context, context.getString(R.string.please_check_your_network), Toast.LENGTH_SHORT).show()
        }
    }
}
