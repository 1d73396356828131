/*
 * Shows a chain of messages in a web view, one at a time. The id to load is kept in _reject.tag.
 * loadWebContent fetches that message through the message service, and bindWebContent fills the
 * header, loads the HTML and moves the tag to the next message's id. The _accept button stays
 * disabled while a message requires submission, until a broadcast on the registered action calls
 * setNextButtonEnabled.
 */
package com.velmebex.message.ui.web

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.velmebex.R
import com.velmebex.express.web.ScrollWebView
import com.velmebex.express.web.WebViewFragment
import com.velmebex.message.data.WebContentData
import com.velmebex.message.helper.MessageServiceImplHelper
import com.velmebex.message.helper.stampToDate
import kotlinx.android.synthetic.main.fragment_velmebex_message_web_layout.*

class MessageWebViewFragment : WebViewFragment() {

    // Message currently shown; while it is null, every must_submit check below is false.
    private var webContentData: WebContentData? = null
    // Copied into _reject.tag by initViews, so it must be set before then, from ARG_MSG_ID in
    // onCreate or by the caller.
    var messageId: String? = null

    private var receiver: NextButtonReceiver? = null
    private var intentFilter: IntentFilter? = null

    override fun getLayoutRes(): Int {
        return R.layout.fragment_velmebex_message_web_layout
    }

    override fun initViews(webView: ScrollWebView) {
        super.initViews(webView)
        // With ARG_FINISH_READING_INTERFACE set, the all-read tip and the next label are passed to
        // finishReadingInterface.
        arguments?.let {
            if (it.getBoolean(ARG_FINISH_READING_INTERFACE)) {
                val finishTip = getString(R.string.all_read_tips)
                val nextClick = getString(R.string.next_tips)
                finishReadingInterface(finishTip, nextClick)
            }
        }
        _reject.tag = messageId?: ""
        // An empty tag means no further message, so the activity closes; otherwise the next
        // message is loaded.
        finishReadingMessageCall = {
            if (TextUtils.isEmpty(_reject.tag.toString())) {
                _mActivity.finish()
            } else {
                loadWebContent()
            }
        }
        intentFilter = IntentFilter()
        intentFilter!!.addAction("com_velmebex_express_web_message_btn")
        receiver = NextButtonReceiver()
        // The receiver is not exported (API 26+), so only this app's broadcasts re-enable the
        // button. It is unregistered in onDestroy.
        if (Build.VERSION.SDK_INT >= 26) _mActivity.registerReceiver(receiver, intentFilter!!, Context.RECEIVER_NOT_EXPORTED)
        else _mActivity.registerReceiver(receiver, intentFilter!!)
    }

    override fun loadWebContent() {
        // With no id there is nothing to load, and the progress bar is not shown.
        if (TextUtils.isEmpty(_reject.tag.toString())) {
            return
        }
        progress_bar.visibility = View.VISIBLE
        // A null result leaves the progress bar visible and the views unchanged.
        lifecycleScope.launchWhenCreated {
            val service = MessageServiceImplHelper.messageService
            val data = service.loadMessageDetail(this@MessageWebViewFragment,_reject.tag.toString())
            if (data != null) {
                bindWebContent(data)
            }
        }
    }

    override fun onBackPressedSupport(): Boolean {
        // Reports RESULT_OK to the caller before the default back handling.
        setFragmentResult(Activity.RESULT_OK, null)
        return super.onBackPressedSupport()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // These settings are read only when a message id is present; without one, every
            // argument here is ignored.
            if (!it.getString(ARG_MSG_ID).isNullOrEmpty()) {
                messageId = it.getString(ARG_MSG_ID)
                titleText = it.getString(ARG_MSG_TITLE)?:""
                zoomable = it.getBoolean(ARG_ZOOMABLE)
                withTitleBack = it.getBoolean(ARG_WITH_TITLE_BACK)
                customWindowTitle = it.getBoolean(ARG_CUSTOM_WINDOW_TITLE)
            }
        }
    }


    private fun bindWebContent(data: WebContentData) {
        webContentData = data
        // Stops if the title view is gone, for example when the view was destroyed while the load
        // ran.
        _title ?: return
        // The window title becomes top_text only when top_text is non-empty.
        _title.takeIf {
            !data.top_text.isNullOrEmpty()
        }?.let{
            titleText = data.top_text ?: ""
        }
        _title.text = data.title
        _time.text = stampToDate(data.push_time)
        // A must_submit message starts with _accept disabled and showing foot_text.
        if (data.must_submit == 1) {
            _accept.text = data.foot_text.toString()
            _accept.isEnabled = false
        }
        val webData: String = data.content
        // The HTML is passed Base64-encoded, so characters such as '#' or '%' in it are not read
        // as URL syntax.
        webView.loadDataWithBaseURL("data:text/html",
                Base64.encodeToString(webData.toByteArray(Charsets.UTF_8),Base64.NO_PADDING),
                "text/html; charset=UTF-8",
                "base64",
                "data:text/html"
        )
        // An empty next_msg_id ends the chain, and the next finish then closes the activity.
        _reject.tag = data.next_msg_id ?: ""
        progress_bar.visibility = View.GONE
    }

    override fun onDestroy() {
        _mActivity.unregisterReceiver(receiver)
        super.onDestroy()
    }

    // Category "0" or "33" uses foot_text; any other category gets the next label when a next
    // message exists, else the close label. Example: category "5" with next_msg_id "abc" gives
    // next_tips.
    private fun getAcceptButtonText(): String {
        return if ("0" == webContentData?.category || "33" == webContentData?.category) {
            webContentData?.foot_text?:""
        } else {
            if(TextUtils.isEmpty(webContentData?.next_msg_id)) getString(R.string.closeText) else getString(R.string.next_tips)
        }
    }

    // Reaching the page end enables _accept unless submission is still required; in that case it
    // shows the non-empty foot_text.
    override fun onPageEndCall(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        _accept.text = getAcceptButtonText()
        if (webContentData?.must_submit  == 1) {
            if (!TextUtils.isEmpty(webContentData?.foot_text)) {
                _accept.text = webContentData?.foot_text
            }
            _accept.isEnabled = false
        } else {
            _accept.isEnabled = true
        }
    }

    override fun resetWebViewHeight() {
        with(webView) {
            post {
                // Zooms out at most 11 times (i runs 0..10), stopping once no further zoom-out is
                // possible.
                val maxZoomOutIteration = 10

                for (i in 0..maxZoomOutIteration) {
                    val webView = webView ?: break

                    if (webView.canZoomOut()) {
                        webView.zoomOut()
                    } else {
                        break
                    }
                }
            }
        }

        if (TextUtils.isEmpty(finishedReadingMessage)) return

        // Runs 50 ms later, and is skipped if the fragment is detached or the activity is
        // finishing.
        webView?.postDelayed({
            if (!this@MessageWebViewFragment.isDetached) {
                if (_mActivity != null && !_mActivity.isFinishing) {
                    if (webContentData?.must_submit == 1) {
                        _accept.text = webContentData?.foot_text.toString()
                        _accept.isEnabled =  false
                        _accept.visibility = View.VISIBLE
                        return@postDelayed
                    }
                    val scaledContentHeight = webView.computHeight()
                    val webViewHeight: Int = webView.height
                    // Content of 800 px in a 1200 px view needs no scrolling, so the button is
                    // enabled at once. Content of 2000 px instead shows toFinishReadingMessage
                    // until onPageEndCall.
                    if (scaledContentHeight <= webViewHeight) {
                        _accept.text = getAcceptButtonText()
                        _accept.isEnabled =  true
                    } else {
                        _accept.isEnabled =  false
                        _accept.text = toFinishReadingMessage
                    }
                    _accept.visibility = View.VISIBLE
                }
            }
        }, 50)
    }

    override fun setNextButtonEnabled() {
        // Clearing must_submit stops later onPageEndCall and resetWebViewHeight calls from
        // disabling the button again.
        webContentData?.must_submit = 0
        _accept?.text = getAcceptButtonText()
        _accept?.isEnabled =  true
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Any broadcast on the registered action enables the button, whatever the intent carries.
    inner class NextButtonReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            setNextButtonEnabled()
        }

    }

    // Argument keys read in onCreate and initViews.
    companion object {
        const val ARG_MSG_ID = "msg_id"
        const val ARG_MSG_TITLE = "msg_title"
        const val ARG_ZOOMABLE = "zoomable"
        const val ARG_WITH_TITLE_BACK = "with_title_back"
        const val ARG_CUSTOM_WINDOW_TITLE = "custom_window_title"
        const val ARG_FINISH_READING_INTERFACE = "finish_reading_interface"
    }

}
