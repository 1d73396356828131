/*
 * Hosts a web page in a ScrollWebView and connects it to native features: title bar and bottom
 * buttons, a JavaScript bridge, camera, file and scan results, location, and image saving.
 * onViewPrepared runs the setup in a fixed order: build WebMetaData, load the injectors named in
 * the manifest, apply settings, reset and inject cookies, wire the views, install both clients and
 * the bridge, then load url with an Accept-Language header. The public setters and fields are read
 * once, by initViews and by the WebMetaData built in onViewPrepared, so they must be set before
 * the view is prepared. Native results reach the page in one of two ways: as javascript: URLs
 * loaded into the WebView, or through the value callbacks of the shared FileUploadWebChromeClient.
 * History clearing is coordinated through mNeedClearHistory, which bridge calls set and the
 * WebViewClient consumes.
 */
package com.velmebex.express.web

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import app.webview.WebCookieInjector

import webview.WebInterceptor
import webview.WebMetaData

import com.velmebex.core.app.ExpressApplication
import com.velmebex.core.app.fetchCallUrl
import com.velmebex.core.fragment.BaseFragment
import com.velmebex.core.image.CameraHelper
import com.velmebex.core.language.LocaleHelper
import com.velmebex.core.util.header.HeaderLocaleUtils
import com.velmebex.express.web.config.DefaultWebConfig
import com.velmebex.express.web.config.IWebConfig
import com.velmebex.express.web.helpers.UriPathHelper
import com.velmebex.express.web.image.ImageSaver
import com.velmebex.express.web.image.WebImageData
import com.velmebex.express.web.location.LocationUpload
import com.velmebex.express.web.setting.DefaultWebSettingInjector
import com.velmebex.express.web.setting.WebSettingInjector
import com.velmebex.express.web.util.FileBase64Util
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.gson.Gson
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem

import java.io.File
import java.net.URLEncoder

import kotlinx.android.synthetic.main.fragment_velmebex_web_layout.*

import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.cancelButton
import org.jetbrains.anko.okButton
import org.jetbrains.anko.support.v4.alert
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.startActivityForResult
import org.json.JSONObject

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
open class WebViewFragment : BaseFragment() {
    /**
     * Fallback title. It is taken from titleText in initViews, or from the page title when
     * titleText is empty. onPageFinished writes it back whenever tv_title is blank.
     */
    private var mPageTitle: String? = ""
    /**
     * Stays the default until initInjectors replaces it. It is also used to start the camera scan
     * for the scan link.
     */
    private var webSettingInjector: WebSettingInjector = DefaultWebSettingInjector
    /**
     * Null until initInjectors runs, and may stay null if the config returns none. Every action
     * routed through interceptUrl is then skipped without any feedback.
     */
    private var schemaIntercepter: WebInterceptor? = null
    private var cookieInjector: WebCookieInjector? = null
    /**
     * Assigned at the start of onViewPrepared. Bridge and interceptor calls that pass it must not
     * run before then.
     */
    private lateinit var webMetadata: WebMetaData
    var mRightText: String? = null
    var mRightTextCall: String? = null
    /**
     * One-shot flag. fle_clearStackToStart sets it, and the next doUpdateVisitedHistory clears the
     * history and resets it.
     */
    var mNeedClearHistory = false
    /**
     * The start page. loadWebContent loads it, onViewStateRestored replaces it, and its host is
     * one of the two hosts allowed to load inside the WebView.
     */
    var url: String = ""
    var titleVisible: Boolean = true
    var withTitleBack: Boolean = true
    var titleText: String = ""
    /**
     * Only matters when titleText is non-empty: if true, onReceivedTitle writes titleText back
     * over the title bar on every page title.
     */
    var customWindowTitle = false
    var mRightImage: Int? = null
    var mRightOnclick: View.OnClickListener? = null
    /**
     * When true, allowed http(s) links open in a new FlashWebActivity instead of replacing this
     * page. The flag is also passed on to pages pushed by the bridge.
     */
    var overrideInNewPage: Boolean = false
    var zoomable: Boolean = false
    var cancelMessageCall: (View.() -> Unit)? = null
    var cancelMessage: String? = null
    /**
     * Sets the label and click action of the _reject button. A non-empty label makes the button
     * visible in initViews. Call this before the view is prepared.
     */
    fun cancelMessageInterface(cancelMessage: String, cancelMessageCall: (View.() -> Unit)? = {

    }) {
        this.cancelMessage = cancelMessage
        this.cancelMessageCall = cancelMessageCall
    }

    /**
     * Reading-mode state. A non-empty message puts the screen into a mode where the back arrow is
     * hidden and back presses are swallowed. The _accept button then shows toFinishReadingMessage
     * until the content has been read to its end.
     */
    protected var finishedReadingMessage: String? = null
    protected var toFinishReadingMessage: String? = null
    protected var finishReadingMessageCall: (View.() -> Unit)? = null
    /**
     * Enables reading mode. The accept button starts with toFinishReadingMessage. It switches to
     * finishedReadingMessage and becomes enabled once onPageEndCall runs or resetWebViewHeight
     * finds that the content fits on screen.
     */
    fun finishReadingInterface(toFinishReadingMessage: String, finishedReadingMessage: String, finishReadingMessageCall: (View.() -> Unit)? = {

    }) {
        this.toFinishReadingMessage = toFinishReadingMessage
        this.finishedReadingMessage = finishedReadingMessage
        this.finishReadingMessageCall = finishReadingMessageCall
    }

    /**
     * Text plus listener. initViews shows _right_text with this listener and hides the refresh
     * icon, unless an image overload has also been used.
     */
    fun rightTextInterface(mRightText: String?, rightClick: View.OnClickListener) {
        this.mRightText = mRightText
        this.mRightOnclick = rightClick
    }

    /**
     * Image plus listener. This has the highest priority in initViews: the refresh icon takes this
     * image and listener, and _right_text is hidden.
     */
    fun rightTextInterface(mRightImage: Int, rightClick: View.OnClickListener) {
        this.mRightImage = mRightImage
        this.mRightOnclick = rightClick
    }

    /**
     * Text plus a target URL. Tapping opens a new WebViewFragment on mRightTextCall, or sends the
     * close-ID-card schema when it is empty. This only applies if no listener was set by another
     * overload, because mRightOnclick is not cleared here.
     */
    fun rightTextInterface(mRightText: String?, mRightTextCall: String?) {
        this.mRightText = mRightText
        this.mRightTextCall = mRightTextCall
    }

    /**
     * Invoked with the WebView on every onResume, including the first one.
     */
    private var onVisibleCallback: ((WebView) -> Unit)? = null

    fun setOnVisibleCallback(onVisibleCallback: ((WebView) -> Unit)?) {
        this.onVisibleCallback = onVisibleCallback
    }

    /**
     * Returns false on pages whose URL contains "/customer-service". In that case it first asks
     * the page to run returnStoredShow, and callers then stay on the screen so the page can handle
     * the back step itself. Any other URL, or a null one, returns true.
     */
    private fun checkUrlPath(): Boolean {
        if (requireView().findViewById<ScrollWebView>(R.id.webView).url?.contains("/customer-service") == true) {
            requireView().findViewById<ScrollWebView>(R.id.webView).evaluateJavascript("javascript:returnStoredShow()", null)
            return false
        }
        return true
    }

    /**
     * Removes every cookie from the shared CookieManager. CookieSyncManager is created first
     * because older platform versions need it before cookies are touched. onViewPrepared calls
     * this before cookieInjector, so that only injected cookies remain.
     */
    private fun clearCookiesAndCache(context: Context?) {
        CookieSyncManager.createInstance(context)
        val cookieManager = CookieManager.getInstance()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null)
        } else {
            cookieManager.removeAllCookie()
        }
    }

    /**
     * Created lazily by getLocation and released in onDestroy, where the listener is also
     * unregistered.
     */
    private var locationManager: LocationManager? = null
    /**
     * Criteria for getBestProvider: fine accuracy at low power.
     */
    private fun getCriteria(): Criteria {
        val criteria = Criteria()
        criteria.accuracy = Criteria.ACCURACY_FINE // 高精度
        criteria.powerRequirement = Criteria.POWER_LOW // 低功耗
        return criteria
    }

    /**
     * The provider chosen by the last getLocation call. It starts as GPS.
     */
    private var provider: String = LocationManager.GPS_PROVIDER
    /**
     * Receives the single update requested by getLocation. It ignores null fixes, and fixes that
     * arrive after the WebView has gone, so nothing is sent to a dead page.
     */
    private val locationListener: LocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location?) {
            if (location == null || webView == null) {
                return
            }
            saveLocation(location)
        }

        override fun onProviderDisabled(provider: String?) {
        }

        override fun onProviderEnabled(provider: String?) {
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        }
    }

    /**
     * Location permission must already be granted. getBestProvider asks only among enabled
     * providers and falls back to GPS when none qualifies. If that provider has no last-known fix,
     * the request moves to the network provider. With a null looper, requestSingleUpdate delivers
     * on the calling thread's looper, which is why the bridge posts this call to the UI thread.
     */
    @SuppressLint("MissingPermission")
    fun getLocation() {
        if (locationManager == null) {
            locationManager = ExpressApplication.instance().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        }
        locationManager?.also {
            val bestProvider = it.getBestProvider(getCriteria(), true)
            provider = if (TextUtils.isEmpty(bestProvider)) LocationManager.GPS_PROVIDER else bestProvider
            val location = it.getLastKnownLocation(provider)
            if (location != null) {
                it.requestSingleUpdate(provider, locationListener, null)
            } else {
                provider = LocationManager.NETWORK_PROVIDER
                it.requestSingleUpdate(provider, locationListener, null)
            }
        }
    }

    /**
     * Serialises latitude and longitude to JSON with Gson and passes that text, inside single
     * quotes, as the string argument of the page's getLocal function.
     */
    private fun saveLocation(location: Location) {
        val locationUpload = LocationUpload(location.latitude, location.longitude)
        val javascriptUrl = "javascript:getLocal('" + Gson().toJson(locationUpload) + "')"
        webView?.loadUrl(javascriptUrl)
    }

    /**
     * Reached only after CAMERA is granted. Token and url are URL-encoded into the query of the
     * camera-biopsy schema, which the interceptor then handles. Nothing happens if the WebView or
     * the interceptor is missing.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    fun cameraBiopsyPermission(token: String, url: String) {
        if (webView == null) return
        if (schemaIntercepter != null) {
            schemaIntercepter!!.interceptUrl(
                    _mActivity,
                    Uri.parse("$PRIVATESCHEMA_CAMERABIOPSY?token=${URLEncoder.encode(token)}&url=${URLEncoder.encode(url)}"),
                    webView,
                    webMetadata
                                 )
        }
    }

    /**
     * Runs only after WRITE_EXTERNAL_STORAGE is granted. ImageSaver downloads the single image
     * URL.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun downloadImage(imageUrl: String) {
        ImageSaver().downloadUrl(_mActivity, imageUrl)
    }

    /**
     * Runs only after CAMERA is granted. It forwards the page's type number unchanged as the type
     * query parameter of the take-picture schema.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    fun cameraImgPermission(type: Int) {
        if (webView == null) return
        if (schemaIntercepter != null) {
            schemaIntercepter!!.interceptUrl(
                    _mActivity,
                    Uri.parse("$PRIVATESCHEMA_TAKE_PICTURE?type=$type"),
                    webView,
                    webMetadata
                                            )
        }
    }

    /**
     * A camera denial, or a "never ask again" answer, is ignored here, so the page's request
     * simply produces no result.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun onCameraPermissionDenied() {

    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    fun onCameraPermissionNeverAsk() {

    }

    /**
     * Only the storage "never ask again" case gives feedback, with a long toast. A plain storage
     * denial does nothing.
     */
    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onStoragePermissionNeverAsk() {
        Toast.makeText(this.requireActivity(), "external storage is required",
                       Toast.LENGTH_LONG).show()
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onStoragePermissionDenied() {

    }

    /**
     * Sends an implicit broadcast with this action. Nothing in this fragment receives it.
     * Subclasses may override it.
     */
    open fun setNextButtonEnabled() {
        val intent = Intent("com_velmebex_express_web_message_btn")
        _mActivity.sendBroadcast(intent)
    }

    /**
     * Reloads by simulating a tap on the refresh icon. Whatever listener initViews put there runs,
     * so with a custom right image this calls mRightOnclick instead of WebView.reload. Skipped
     * while the activity is null or finishing.
     */
    open fun fle_reloadPage() {
        if (_mActivity != null && !_mActivity.isFinishing) {
            _mActivity.runOnUiThread(object : Runnable {
                override fun run() {
                    refresh?.performClick()
                }
            })
        }
    }

    open fun initJavaScriptInterface(webView: ScrollWebView) {
        webView.addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun fle_refreshBadge() {
                if (_mActivity == null || _mActivity.isFinishing) return
                _mActivity.sendBroadcast(Intent("com_velmebex_express_web_message_num"))
            }

            @JavascriptInterface
            fun fle_refreshTitle(title: String) {
                if (_mActivity == null || _mActivity.isFinishing) return
                _mActivity.runOnUiThread(object : Runnable {
                    override fun run() {
                        tv_title?.let {
                            it.text = title
                        }
                    }
                })
            }

            @JavascriptInterface
            fun fle_reloadPage() {
                if (_mActivity == null || _mActivity.isFinishing) return
                _mActivity.runOnUiThread(object : Runnable {
                    override fun run() {
                        refresh?.performClick()
                    }
                })
            }

            @JavascriptInterface
            fun fle_closePageAndRefreshBack() {
                if (_mActivity == null || _mActivity.isFinishing) return
                _mActivity.runOnUiThread(object : Runnable {
                    override fun run() {
                        _mActivity.setResult(Activity.RESULT_OK)
                        _mActivity.onBackPressed()
                    }
                })
            }

            @JavascriptInterface
            fun fle_closePage() {
                if (_mActivity == null || _mActivity.isFinishing) return
                _mActivity.runOnUiThread(object : Runnable {
                    override fun run() {
                        _mActivity.takeUnless { it.isFinishing }?.onBackPressed()
                    }
                })
            }


            @JavascriptInterface
            fun fle_saveImages(vararg imageUrls: String) {
                if (_mActivity == null || _mActivity.isFinishing) return
                _mActivity.runOnUiThread {
                    for (url in imageUrls) {
                        downloadImageWithPermissionCheck(url)
                    }
                }
            }

            @JavascriptInterface
            fun fle_backToRootPage(targetUrl: String?) {
                if (_mActivity == null || _mActivity.isFinishing) return
                _mActivity.runOnUiThread(object : Runnable {
                    override fun run() {
                        while (webView != null && webView.canGoBack()) {
                            webView?.goBack()
                        }

                        if (!TextUtils.isEmpty(targetUrl)) {
                            webView?.clearHistory()
                            webView?.loadUrl(targetUrl)
                        } else {
                            webView?.reload()
                        }
                    }
                })
            }

            @JavascriptInterface
            fun fle_pushNewWebview(url: String) {
                if (_mActivity == null || _mActivity.isFinishing) return
                _mActivity.runOnUiThread(object : Runnable {
                    override fun run() {
                        startActivityForResult<FlashWebActivity>(
                                REQ_CODE_NEW_WEB_ACTIVITY,
                                FlashWebActivity.WebParams.WEB_PARAM_OVERRIDEINNEWPAGE to overrideInNewPage,
                                FlashWebActivity.WebParams.WEB_PARAM_URL to url
                                                                )
                    }
                })
            }

            @JavascriptInterface
            fun fle_location() {
                _mActivity.runOnUiThread(object : Runnable {
                    override fun run() {
                        getLocation()
                    }
                })
            }


            @JavascriptInterface
            fun fle_finishPage() {
                if (_mActivity == null || _mActivity.isFinishing) return
                _mActivity.runOnUiThread(object : Runnable {
                    override fun run() {
                        _mActivity?.takeUnless { it.isFinishing }?.finish()
                    }
                })
            }

            @JavascriptInterface
            fun fle_clearStackToStart(vararg urls: String) {
                _mActivity.runOnUiThread(object : Runnable {
                    override fun run() {
                        urls.forEachIndexed { index, it ->
                            webView?.loadUrl(it)
                            if (index == 0) {
                                mNeedClearHistory = true
                            }
                        }
                    }
                })
            }

            @JavascriptInterface
            fun fle_closeThisWindow() {
                if (_mActivity == null || _mActivity.isFinishing) return
                _mActivity.runOnUiThread(object : Runnable {
                    override fun run() {
                        _mActivity?.takeUnless { it.isFinishing }?.onBackPressed()
                    }
                })
            }

            @JavascriptInterface
            fun fle_setCodEnabled(enable: Boolean) {
                if (_mActivity == null || _mActivity.isFinishing) return
                _mActivity.setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("cod_enable", enable)
                })
                _mActivity.takeUnless { it.isFinishing }?.finish()
            }

            @JavascriptInterface
            fun fle_setMessageButtonEnabled() {
                _mActivity.runOnUiThread(object : Runnable {
                    override fun run() {
                        setNextButtonEnabled()
                    }
                })
            }

            @JavascriptInterface
            fun fle_cameraType(type: Int) {
                if (_mActivity == null || _mActivity.isFinishing) return
                if (type == 1) {
                    // 1. opens camera in the webview. excluding the file choosable intent.
                    fileUploadWebChromeClient.onlyCameraAllowed = true
                } else {
                    fileUploadWebChromeClient.onlyCameraAllowed = false
                }
            }

            @JavascriptInterface
            fun fle_walletBiopsy(token: String, url: String) {
                cameraBiopsyPermissionWithPermissionCheck(token, url)
            }

            @JavascriptInterface
            fun fle_walletImg(type: Int) {
                cameraImgPermissionWithPermissionCheck(type)
            }

            @JavascriptInterface
            fun fle_browseImg(jsonStr: String) {
                val webImageData = Gson().fromJson(jsonStr, WebImageData::class.java)
                val intent = Intent(ExpressApplication.instance(), WebImageDisplayActivity::class.java)
                val imageItems = webImageData.imageArr.mapTo(ArrayList(10)) {
                    ImageItem().apply {
                        path = it
                    }
                }
                intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, imageItems)
                intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, webImageData.index)
                intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true)
                intent.putExtra("isDisplay", true)
                startActivity(intent)
            }

            @JavascriptInterface
            fun fle_walletNetErrory(code: Int, errorMessage: String) {
                if (webView == null) return
                if (schemaIntercepter != null) {
                    schemaIntercepter!!.interceptUrl(
                            _mActivity,
                            Uri.parse("$PRIVATESCHEMA_ERROR_BY_CODE?code=$code&errorMessage=" + URLEncoder.encode(errorMessage)),
                            webView,
                            webMetadata
                                                    )
                }
            }

            @JavascriptInterface
            fun fle_showPasswordPageTo(urls: String) {
                if (_mActivity == null || _mActivity.isFinishing) return
                if (webView == null) return
                if (schemaIntercepter != null) {
                    schemaIntercepter!!.interceptUrl(
                            _mActivity,
                            Uri.parse(PRIVATESCHEMA_ELECTRONIC_CONTRACT),
                            webView,
                            webMetadata
                                                    )
                }
            }

        }, "FLEJSBridge")
    }


//============================================platform capabilities end===================================

    open fun initViews(webView: ScrollWebView) {
        requireView().findViewById<View>(R.id.webTitleBar)?.visibility = if (titleVisible) View.VISIBLE else View.GONE
        // The back arrow needs withTitleBack and reading mode off. Otherwise it stays INVISIBLE,
        // which keeps its layout space.
        requireView().findViewById<TextView>(R.id.iv_back)?.visibility = if (withTitleBack && TextUtils.isEmpty(toFinishReadingMessage) && TextUtils.isEmpty(finishedReadingMessage)) View.VISIBLE else View.INVISIBLE
        if (!TextUtils.isEmpty(titleText)) {
            requireView().findViewById<TextView>(R.id.tv_title).text = titleText
            mPageTitle = titleText
        }
        requireView().findViewById<Button>(R.id._reject).text = cancelMessage
        requireView().findViewById<Button>(R.id._reject).visibility = if (TextUtils.isEmpty(cancelMessage)) View.GONE else View.VISIBLE
        requireView().findViewById<Button>(R.id._accept).text = toFinishReadingMessage
        requireView().findViewById<Button>(R.id._accept).visibility = if (TextUtils.isEmpty(toFinishReadingMessage)) View.GONE else View.VISIBLE
        requireView().findViewById<Button>(R.id._accept)?.setOnClickListener { finishReadingMessageCall?.invoke(it) }
        requireView().findViewById<Button>(R.id._reject)?.setOnClickListener { cancelMessageCall?.invoke(it) }
        // Back order: step back in WebView history first. With no history, leave through a
        // fragment pop when a previous fragment exists, or finish the activity otherwise. Both
        // exits are skipped on customer-service pages, where checkUrlPath hands back handling to
        // the page.
        requireView().findViewById<TextView>(R.id.iv_back)?.setOnClickListener {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                if (preFragment != null) {
                    if (checkUrlPath()) {
                        pop()
                    }
                } else {
                    if (checkUrlPath()) {
                        _mActivity.finish()
                    }
                }
            }
        }
        // Default refresh action. The right-image branch below may replace it, and fle_reloadPage
        // triggers whichever listener ends up here.
        requireView().findViewById<ImageView>(R.id.refresh)?.setOnClickListener { webView.reload() }
        webView.setOnScrollChangeListener(object : ScrollWebView.OnScrollChangeListener {
            override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {

            }

            override fun onPageTop(l: Int, t: Int, oldl: Int, oldt: Int) {

            }

            // Only the scroll-to-end event is used. It drives reading mode through onPageEndCall.
            override fun onPageEnd(l: Int, t: Int, oldl: Int, oldt: Int) {
                onPageEndCall(l, t, oldl, oldt)
            }
        })

        // Right slot priority: an image with a listener comes first, then text with a listener,
        // then text that opens mRightTextCall or sends the close-ID-card schema. With none of
        // these set, the refresh icon keeps its reload action.
        if (mRightImage != null && mRightOnclick != null) {
            requireView().findViewById<ImageView>(R.id.refresh).setImageResource(mRightImage!!)
            requireView().findViewById<TextView>(R.id._right_text)?.visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.refresh)?.setOnClickListener(mRightOnclick)
        } else if (!TextUtils.isEmpty(mRightText)) {
            if (mRightOnclick == null) {
                requireView().findViewById<TextView>(R.id._right_text)?.text = mRightText
                requireView().findViewById<TextView>(R.id._right_text)?.visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.refresh).visibility = View.GONE
                requireView().findViewById<TextView>(R.id._right_text)?.setOnClickListener {
                    // A non-empty target URL pushes a new WebViewFragment onto this fragment
                    // stack. An empty one asks the interceptor to close the ID-card flow.
                    val rightTextCall = mRightTextCall
                    if (!TextUtils.isEmpty(rightTextCall)) {
                        this@WebViewFragment.start(WebViewFragment().apply { url = rightTextCall ?: "" })
                    } else {
                        if (webView == null) return@setOnClickListener
                        if (schemaIntercepter != null) {
                            schemaIntercepter!!.interceptUrl(
                                    _mActivity,
                                    Uri.parse(PRIVATESCHEMA_CLOSE_ID_CARD),
                                    webView,
                                    webMetadata
                                                            )
                        }
                    }
                }
            } else {
                requireView().findViewById<TextView>(R.id._right_text)?.text = mRightText
                requireView().findViewById<TextView>(R.id._right_text)?.visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.refresh).visibility = View.GONE
                requireView().findViewById<TextView>(R.id._right_text)?.setOnClickListener(mRightOnclick)
            }
        }
    }


    private fun getBackVisible(url: String): Boolean {
        try {
            Uri.parse(Uri.parse(url).encodedFragment ?: url)?.let {
                return it.getQueryParameter("backVisible") != "false"
            }
        } catch (e: Exception) {
        }
        return true
    }

    /**
     * Called when the user has scrolled to the end of the page: the accept button switches to its
     * finished text and becomes enabled. Subclasses can override this.
     */
    open fun onPageEndCall(l: Int, t: Int, oldl: Int, oldt: Int) {
        requireView().findViewById<Button>(R.id._accept).text = finishedReadingMessage
        requireView().findViewById<Button>(R.id._accept).isEnabled = true
    }

    /**
     * Installs a WebViewClient that controls where links go, tracks progress and history, and
     * shows SSL prompts. It also installs a FileUploadWebChromeClient, kept in
     * fileUploadWebChromeClient, for progress, titles, geolocation, JavaScript dialogs and file
     * choosing.
     */
    open fun initWebViewClient(webView: ScrollWebView) {
        webView.webViewClient = object : WebViewClient() {
            // True when the WebView's URL at the start of a load was a data: page. onPageFinished
            // uses it to drop that page from history.
            var preWebIsLocalData = false

            // Clears history right after the visit is recorded. That way the page loaded by
            // fle_clearStackToStart becomes the root of the back stack.
            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                if (mNeedClearHistory) {
                    view?.clearHistory()
                    mNeedClearHistory = false
                }
            }

            // On load or HTTP errors, only the progress bar is hidden. No error page or message is
            // shown.
            override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                                        ) {
                super.onReceivedError(view, request, error)
                progress_bar?.visibility = View.GONE
            }

            override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse?
                                            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                progress_bar?.visibility = View.GONE
            }

            @SuppressWarnings("deprecation")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // A URL with backVisible=false hides the back arrow before anything else is
                // decided, even if the URL is then handed off elsewhere.
                if (!getBackVisible(url)) {
                    requireView().findViewById<TextView>(R.id.iv_back).visibility = View.INVISIBLE
                }
                if (TextUtils.isEmpty(url)) {
                    return true
                }
                if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    this@WebViewFragment.startActivity(intent)
                    return true
                }
                Uri.parse(url).let { uri ->
                    if (uri.toString().startsWith("velmebex://fe/page?scan")) {
                        webSettingInjector.startCameraScan(this@WebViewFragment, _mActivity)
                        return true
                    }
                    // Only the app's web host and the host this screen was opened on keep the bridge;
                    // other sites open in the browser.
                    if (uri.scheme?.startsWith("http", true) == true &&
                            uri.host !in listOf(this@WebViewFragment.url, fetchCallUrl(false)).map { Uri.parse(it).host }) {
                        this@WebViewFragment.startActivity(Intent(Intent.ACTION_VIEW, uri))
                        return true
                    }
                    if (schemaIntercepter != null && schemaIntercepter!!.shouldInterceptUrl(uri)) {
                        schemaIntercepter?.interceptUrl(_mActivity, uri, view, webMetadata)
                        return true
                    }
                    // Only allowed-host web URLs get this far. They are reloaded by hand so that
                    // every navigation carries the app's chosen language, which a plain default
                    // load would not add.
                    if ("http".equals(uri.scheme, true) ||
                            "https".equals(uri.scheme, true)
                       ) {
                        if (overrideInNewPage) {
                            startActivity<FlashWebActivity>(
                                    FlashWebActivity.WebParams.WEB_PARAM_OVERRIDEINNEWPAGE to overrideInNewPage,
                                    FlashWebActivity.WebParams.WEB_PARAM_URL to url
                                                           )
                        } else {
                            view.loadUrl(url, mapOf("Accept-Language" to HeaderLocaleUtils.localeToBcp47Language(LocaleHelper.getLocal())))
                        }
                        return true
                    } else if ("intent".equals(uri.scheme, true)) {
                        // The first lookup only attaches an empty cancel listener. The second
                        // lookup, on the URI parsed as an Intent, decides what loads. Either the
                        // resolved link or, on failure, the original URI is loaded, and only when
                        // it starts with AppConstants.AppSchema.FREE_COD.
                        FirebaseDynamicLinks.getInstance()
                                .getDynamicLink(uri).addOnCanceledListener {
                                }
                        FirebaseDynamicLinks.getInstance()
                                .getDynamicLink(Intent.getIntent(uri.toString()))
                                .addOnCompleteListener {
                                    it.result?.link?.let {
                                        if (it.toString().startsWith(AppConstants.AppSchema.FREE_COD)) {
                                            view.loadUrl(it.toString(), mapOf("Accept-Language" to HeaderLocaleUtils.localeToBcp47Language(LocaleHelper.getLocal())))
                                        }
                                    }
                                }.addOnFailureListener {
                                    if (uri != null && uri.toString().startsWith(AppConstants.AppSchema.FREE_COD)) {
                                        view.loadUrl(uri.toString(), mapOf("Accept-Language" to HeaderLocaleUtils.localeToBcp47Language(LocaleHelper.getLocal())))
                                    }
                                }
                        return true
                    }
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            // After each page: restore a blank title, hide the progress bar, drop a preceding
            // data: page from history, and recompute back-arrow visibility. Then re-check reading
            // mode, because content height is only known once the page has finished.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (_mActivity == null || _mActivity.isFinishing) return
                if (tv_title == null) return
                if (requireView().findViewById<TextView>(R.id.tv_title).text.toString().isEmpty()) {
                    requireView().findViewById<TextView>(R.id.tv_title)?.text = mPageTitle
                }
                requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
                // Clears history when the previous load came from a data: page, so back does not
                // return to that local content.
                if (preWebIsLocalData && url != null && url.startsWith("data:")) {
                    webView.clearHistory()
                }
                // This can show the back arrow again on later pages even when initViews hid it for
                // reading mode, because only withTitleBack and history are checked here.
                requireView().findViewById<TextView>(R.id.iv_back).visibility = if (withTitleBack || webView.canGoBack()) View.VISIBLE else View.INVISIBLE
                if (url != null && !getBackVisible(url)) {
                    requireView().findViewById<TextView>(R.id.iv_back).visibility = View.INVISIBLE
                }
                resetWebViewHeight()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progress_bar?.visibility = View.VISIBLE
                preWebIsLocalData = webView.url?.startsWith("data:") == true
            }

            override fun onReceivedError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(webView, errorCode, description, failingUrl)
                progress_bar?.visibility = View.GONE
            }

            // With the title bar present, a dialog is shown, but both of its buttons cancel the
            // request, so the page never proceeds past a certificate error. Without the title bar,
            // the default handling applies.
            override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?
                                           ) {
                if (webTitleBar == null) {
                    super.onReceivedSslError(view, handler, error)
                } else {
                    val builder: AlertBuilder<*> = this@WebViewFragment.alert(
                            getString(R.string.notification_error_ssl_cert_invalid)) {
                        positiveButton(R.string.notification_agree_ssl_cert) { handler?.cancel() }
                        negativeButton(R.string.notification_disagree_ssl_cert) { handler?.cancel() }
                    }
                    builder.show()
                }
            }
        }

        fileUploadWebChromeClient = object : FileUploadWebChromeClient(this@WebViewFragment) {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (_mActivity.isFinishing) return
                if (progress_bar == null) return
                requireView().findViewById<ProgressBar>(R.id.progress_bar).progress = newProgress
                // At 100 the bar is hidden and reset to 0, so the next load starts from an empty
                // bar.
                when (newProgress) {
                    100 -> {
                        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
                        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.progress = 0
                    }
                }
                super.onProgressChanged(view, newProgress)
            }

            // When titleText is empty, page titles drive the title bar and mPageTitle. For
            // example, a page titled "Help" shows "Help". A fixed titleText is re-applied only
            // when customWindowTitle is true.
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                if (_mActivity == null || _mActivity.isFinishing) return
                if (TextUtils.isEmpty(titleText)) {
                    mPageTitle = title
                    tv_title?.text = mPageTitle
                } else {
                    if (customWindowTitle) {
                        tv_title?.text = titleText
                    }
                }
            }

            // Grants geolocation to every origin that asks, for this request only, because retain
            // is false.
            override fun onGeolocationPermissionsShowPrompt(
                    origin: String,
                    callback: GeolocationPermissions.Callback
                                                           ) {
                callback(origin, true, false)
                super.onGeolocationPermissionsShowPrompt(origin, callback)
            }

            // The script's JsResult is cancelled at once, so the page does not wait on the dialog.
            // The dialog's buttons then only dismiss it.
            override fun onJsAlert(
                    view: WebView?,
                    url: String?,
                    message: String?,
                    result: JsResult?
                                  ): Boolean {
                result?.cancel()
                if (_mActivity.isFinishing) return true
                this@WebViewFragment.alert(message ?: "", "") {
                    cancelButton { result?.cancel() }
                    okButton { result?.cancel() }
                }.show()
                return true
            }

            // Shows a native confirm dialog: OK calls confirm and cancel calls cancel, so the
            // page's confirm() returns true or false. A finishing activity answers cancel without
            // showing anything.
            override fun onJsConfirm(
                    view: WebView?,
                    url: String?,
                    message: String?,
                    result: JsResult?
                                    ): Boolean {

                if (_mActivity.isFinishing) {
                    result?.cancel()
                    return true
                }
                this@WebViewFragment.alert(
                        message ?: "",
                        ""
                         ) {
                    cancelButton { result?.cancel() }
                    okButton { result?.confirm() }
                }.show()
                return true
            }
        }
        webView.webChromeClient = fileUploadWebChromeClient
    }

    /**
     * Reading mode only. Fifty milliseconds after a load, this compares the content height from
     * computHeight with the view height. For example, with 800 px of content in a 1200 px view,
     * nothing needs scrolling, so accept is enabled with the finished text. Taller content
     * disables accept until onPageEndCall.
     */
    open fun resetWebViewHeight() {
        if (finishReadingMessageCall == null && TextUtils.isEmpty(finishedReadingMessage)) return
        requireView().findViewById<ScrollWebView>(R.id.webView).postDelayed(object : Runnable {
            override fun run() {
                if (isDetached || _mActivity == null || _mActivity.isFinishing) return
                if (webView == null) return

                if (requireView().findViewById<ScrollWebView>(R.id.webView).computHeight() <= requireView().findViewById<ScrollWebView>(R.id.webView).height) {
                    requireView().findViewById<Button>(R.id._accept).text = finishedReadingMessage
                    requireView().findViewById<Button>(R.id._accept).isEnabled = true
                } else {
                    requireView().findViewById<Button>(R.id._accept).isEnabled = false
                    requireView().findViewById<Button>(R.id._accept).text = toFinishReadingMessage
                }
                requireView().findViewById<Button>(R.id._accept).visibility = View.VISIBLE
            }
        }, 50)
    }

    /**
     * Loads url with an Accept-Language header built from the app locale, as a BCP 47 tag, rather
     * than the device default.
     */
    open fun loadWebContent() {
        requireView().findViewById<ScrollWebView>(R.id.webView).loadUrl(
                url, mapOf("Accept-Language" to HeaderLocaleUtils.localeToBcp47Language(LocaleHelper.getLocal()))
                                                                     )

    }

    /**
     * Assigned in initWebViewClient. onActivityResult, cleanValueCallback and fle_cameraType all
     * use it, so they must not run before onViewPrepared.
     */
    private lateinit var fileUploadWebChromeClient: FileUploadWebChromeClient


    /**
     * The "PRIVATESCHEMA" constants are fixed URIs passed to schemaIntercepter. The integer codes
     * pair startActivityForResult request codes with the result codes checked in onActivityResult.
     */
    companion object {
        const val PRIVATESCHEMA_CLOSE_ID_CARD = "velmebex://fe/closeIdCard"
        const val PRIVATESCHEMA_CAMERABIOPSY = "velmebex://fe/cameraBiopsy"
        const val PRIVATESCHEMA_TAKE_PICTURE = "velmebex://fe/takePicture"
        const val PRIVATESCHEMA_ELECTRONIC_CONTRACT = "flashbackyard://fe/electronicContract"
        const val PRIVATESCHEMA_ERROR_BY_CODE = "velmebex://fe/errorByCode"

        // 当Schemer为"velmebex://fe/page?scan"时，打开界面进行扫码
        val REQ_CODE_SCAN = 4081
        val RES_CODE_SCAN = 4082
        const val KEY_SCAN_RESULT = "key_scan_result"

        /**
         * Request code for pages opened by fle_pushNewWebview. A RESULT_OK reply reloads this
         * page.
         */
        private val REQ_CODE_NEW_WEB_ACTIVITY = 4083

        /**
         * Request codes whose replies carry a file path under PAY_IMAGE, together with result code
         * RESULT_CODE.
         */
        const val PAY_IMAGE_FRONT_PATH = 162
        const val PAY_IMAGE_BACK_PATH = 163
        const val PAY_IMAGE = "image_path"
        const val RESULT_CODE = 18
    }

    override fun getLayoutRes(): Int = R.layout.fragment_velmebex_web_layout

    /**
     * The order matters: webMetadata must exist before the injector and the bridge use it, and
     * injectors must be loaded before settings are applied. Cookies are wiped before new ones are
     * injected, and the clients and bridge are installed before loadWebContent. Media may autoplay
     * without a user gesture.
     */
    override fun onViewPrepared(view: View?, savedState: Bundle?) {
        webMetadata = WebMetaData(
                titleVisible = titleVisible,
                withTitleBack = withTitleBack,
                titleText = titleText,
                overrideInNewPage = overrideInNewPage,
                zoomable = zoomable
                                 )
        initInjectors()
        webSettingInjector.injectSetting(requireView().findViewById(R.id.webView), webMetadata)
        clearCookiesAndCache(_mActivity)
        cookieInjector?.injectCookies(requireView().findViewById(R.id.webView))
        initViews(requireView().findViewById(R.id.webView))
        initWebViewClient(requireView().findViewById(R.id.webView))
        initJavaScriptInterface(requireView().findViewById(R.id.webView))
        requireView().findViewById<ScrollWebView>(R.id.webView)?.settings?.mediaPlaybackRequiresUserGesture = false
        loadWebContent()
    }

    /**
     * Reads the manifest meta-data entry "com.velmebex.webSettings.CONFIG". A non-empty value is a
     * class name, created by reflection, which needs a public no-argument constructor and must
     * implement IWebConfig. An empty value uses DefaultWebConfig. The config supplies all three
     * injectors.
     */
    private fun initInjectors() {
        val appInfo = _mActivity.packageManager
                .getApplicationInfo(_mActivity.packageName, PackageManager.GET_META_DATA)
        val configClassName = appInfo.metaData.getString("com.velmebex.webSettings.CONFIG")
        val config = if (TextUtils.isEmpty(configClassName)) {
            DefaultWebConfig
        } else {
            Class.forName(configClassName!!).newInstance() as IWebConfig
        }
        webSettingInjector = config.webSettingInjector()
        cookieInjector = config.cookieInjector()
        schemaIntercepter = config.schemaIntercepter()
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
                                 ) {
        // A scan result comes back as text in KEY_SCAN_RESULT. It is shown as a toast and passed
        // to the page's scanResult function. Missing data clears any pending file callbacks
        // instead.
        if (requestCode == REQ_CODE_SCAN && resultCode == RES_CODE_SCAN) {
            if (data == null) {
                cleanValueCallback()
                return
            }
            data.getStringExtra(KEY_SCAN_RESULT)?.let { scanResult ->
                Toast.makeText(requireActivity(), scanResult, Toast.LENGTH_SHORT).show()
                // the scanned text is quoted so it cannot break out of the script call
                val javascriptUrl = "javascript:scanResult(${JSONObject.quote(scanResult)})"
                requireView().findViewById<ScrollWebView>(R.id.webView).loadUrl(javascriptUrl)
            }
        } else if (requestCode == FileUploadWebChromeClient.REQ_PICK_FILE || requestCode == 1) {
            val result = data?.data
            result ?: kotlin.run {
                cleanValueCallback()
                return
            }
            fileUploadWebChromeClient.valueCallbacks?.let {
                val results = arrayOf(Uri.parse(data.dataString))
                it.onReceiveValue(results)
            }
            fileUploadWebChromeClient.valueCallbacks = null
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                fileUploadWebChromeClient.valueCallback?.let {
                    val wholePath = UriPathHelper.getRealPathFromURI(_mActivity.applicationContext, result)
                    it.onReceiveValue(Uri.fromFile(File(wholePath)))
                }
            } else {
                fileUploadWebChromeClient.valueCallback?.onReceiveValue(
                        Uri.parse(
                                UriPathHelper.getPath(_mActivity.applicationContext, result)
                                 )
                                                                       )
            }
            fileUploadWebChromeClient.valueCallback = null
        } else if (requestCode == FileUploadWebChromeClient.REQ_TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            val currentPhotoPath = CameraHelper.currentPhotoPath ?: return
            val file = File(currentPhotoPath)
            val result = Uri.fromFile(file)
            fileUploadWebChromeClient.valueCallbacks?.onReceiveValue(arrayOf(result))
            fileUploadWebChromeClient.valueCallbacks = null
            fileUploadWebChromeClient.valueCallback?.onReceiveValue(result)
            fileUploadWebChromeClient.valueCallback = null
        } else if (requestCode == PAY_IMAGE_FRONT_PATH && resultCode == RESULT_CODE) {
            val file = File(data?.getStringExtra(PAY_IMAGE)!!)
            val base64 = FileBase64Util.fileToBase64(file)!!
            val javascriptUrl = "javascript:on_fle_walletImg_success('$base64')"
            webView?.loadUrl(javascriptUrl)
        } else if (requestCode == PAY_IMAGE_BACK_PATH && resultCode == RESULT_CODE) {
            val file = File(data?.getStringExtra(PAY_IMAGE)!!)
            val base64 = FileBase64Util.fileToBase64(file)!!
            val javascriptUrl = "javascript:on_fle_walletImg_success('$base64')"
            webView?.loadUrl(javascriptUrl)
        } else if (requestCode == REQ_CODE_NEW_WEB_ACTIVITY && resultCode == Activity.RESULT_OK) {
            fle_reloadPage()
        }
        // Closes the image-choice popup after every handled reply, except the early returns above.
        fileUploadWebChromeClient.mImageChoosePop?.popDismiss()
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Scan results returned by a fragment, not an activity. Here the text is only passed to the
     * page, with no toast.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (requestCode == REQ_CODE_SCAN && resultCode == RES_CODE_SCAN) {
            data?.let {
                val scanResult = data.getString(KEY_SCAN_RESULT) ?: return
                // the scanned text is quoted so it cannot break out of the script call
                val javascriptUrl = "javascript:scanResult(${JSONObject.quote(scanResult)})"
                requireView().findViewById<ScrollWebView>(R.id.webView).loadUrl(javascriptUrl)
            }
        }
    }

    /**
     * Answers both pending file-chooser callbacks with null and drops them, so the page sees a
     * cancelled pick and can ask again.
     */
    private fun cleanValueCallback() {
        fileUploadWebChromeClient.valueCallbacks?.onReceiveValue(null)
        fileUploadWebChromeClient.valueCallbacks = null
        fileUploadWebChromeClient.valueCallback?.onReceiveValue(null)
        fileUploadWebChromeClient.valueCallback = null

    }

    /**
     * Returning true swallows the back press. That happens in reading mode, when the current URL
     * sets backVisible=false, and on customer-service pages that handle back themselves. Otherwise
     * the base class decides.
     */
    override fun onBackPressedSupport(): Boolean {
        if (!TextUtils.isEmpty(toFinishReadingMessage) || !TextUtils.isEmpty(finishedReadingMessage)) return true
        if (requireView().findViewById<ScrollWebView>(R.id.webView).url?.let { getBackVisible(it) } == false) {
            return true
        }
        if (!checkUrlPath()) return true
        return super.onBackPressedSupport()
    }

    /**
     * Destroys the WebView and stops location updates. Errors while removing updates are only
     * printed, so teardown always reaches super.onDestroy.
     */
    @SuppressLint("MissingPermission")
    override fun onDestroy() {
        if (webView != null) {
            webView.destroy()
        }
        try {
            locationManager?.apply {
                removeUpdates(locationListener)
                locationManager = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * Saves the page currently shown, not the start URL, so a restored fragment reopens where the
     * user was.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("url", webView?.url)
        super.onSaveInstanceState(outState)
    }

    /**
     * Replaces url with the saved page, or with an empty string if the key is missing from a
     * non-null bundle.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url") ?: ""
        }
        super.onViewStateRestored(savedInstanceState)
    }

    /**
     * Resumes the WebView's timers and media, then persists cookies: startSync on old versions,
     * flush from Lollipop on. After that, onVisibleCallback runs.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onResume() {
        requireView().findViewById<ScrollWebView>(R.id.webView).onResume()
        super.onResume()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().startSync()
        } else {
            CookieManager.getInstance().flush()
        }
        onVisibleCallback?.invoke(requireView().findViewById<ScrollWebView>(R.id.webView))
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<ScrollWebView>(R.id.webView).onPause()
    }

    override fun onTabDoubleClick() {
        super.onTabDoubleClick()
        requireView().findViewById<ScrollWebView>(R.id.webView).reload()
    }

    /**
     * Forwards the grant results to the generated dispatcher. Without this, the pending
     * WithPermissionCheck calls would never continue after the user answers.
     */
    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }
}
