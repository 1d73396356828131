/*
 * Shows one message's detail page in a MessageWebViewFragment. The page is opened either with a
 * plain message id extra or from a push payload. onCreate works out the id and whether the message
 * came from a push before it calls super.onCreate. setRootFragment then uses both values to set up
 * the fragment. Pushed messages get a back title bar with a fixed title. Other messages keep a
 * custom window title and get the all-read and next prompts.
 */
package com.velmebex.message.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import com.velmebex.core.activity.BaseActivity
import com.velmebex.core.fragment.BaseFragment
import com.velmebex.message.ui.web.MessageWebViewFragment
import resources.R

/**
 * 通知、弹窗详情
 */
class DialogMessageActivity : BaseActivity() {
    //消息id
    private lateinit var messageId: String
    //是否为推送消息
    private var messageFromPush: Boolean = false

    companion object {
        const val messageIdKey = "message_id_key"

        //消息是否存在写入标识
        const val messageLastExist = "message_last_exist"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing extra gives "", so the lateinit field is always set before it is read.
        messageId = intent.getStringExtra(messageIdKey) ?: ""

        // When the bizparam bundle holds a message_id, that id replaces the extra and marks the
        // message as pushed; if message_id is absent, both fields stay unchanged.
        val bizparam = intent.extras?.getBundle("bizparam")
        if (bizparam != null) {
            val messageIdFrom = bizparam.getString("message_id")
            if (messageIdFrom != null) {
                messageFromPush = true
                messageId = messageIdFrom
            }
        }

        super.onCreate(savedInstanceState)
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only exists from API 23 (M).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //将状态栏图标及文字颜色设置为黑色
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    override fun setRootFragment(): BaseFragment {
        val messageWebViewFragment = MessageWebViewFragment().also {
            it.withTitleBack = messageFromPush
            it.zoomable = true
            it.messageId = messageId
            it.customWindowTitle = !messageFromPush
            it.titleText = if (messageFromPush) getString(R.string.messageTitle) else ""
        }
        // Only non-push messages get the read-completion prompt texts.
        if (!messageFromPush) {//非推送消息
            messageWebViewFragment.finishReadingInterface(
                getString(R.string.all_read_tips),
                getString(R.string.next_tips)
            )
        }
        return messageWebViewFragment
    }

}
