/*
 * Shows a privacy-policy consent dialog tied to a fragment, whose links open the policy page.
 * initViews builds everything from the constructor: it sizes the window, turns occurrences of the
 * policy name in two texts into clickable links, and wires the agree, decline and checkbox
 * controls. Agreeing and declining both resolve a service base URL, send a request through
 * PrivacyService and act only when the response code is 1. Every link goes through
 * openAgreementPage, which asks the server for a language and opens a web page for it. All
 * coroutines run in the fragment's lifecycleScope, so they are cancelled when the fragment is
 * destroyed.
 */
package com.velmebex.backyard.pdpa

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.velmebex.backyard.ph.R
import com.velmebex.core.app.fetchCallUrl
import com.velmebex.core.fragment.BaseFragment
import com.velmebex.core.net.NetWorkService
import com.velmebex.core.net.ResponseData
import com.velmebex.core.net.extensions.awaitFlashResponse
import com.velmebex.express.privacy.LangData
import com.velmebex.express.privacy.PrivacyService
import com.velmebex.express.web.FlashWebActivity
import org.jetbrains.anko.startActivity
import java.util.regex.Pattern

/**
 * The fragment supplies the coroutine scope and the host activity for web pages; context supplies
 * resources and, when it is an Activity, is finished after a successful decline.
 */
class PdpaDialog(context: Context, fragment: BaseFragment) : Dialog(context) {
    lateinit var mContentView: View
    lateinit var mFragment: BaseFragment
    init {
        mFragment = fragment
        initViews(context)
        // With cancel disabled, back presses and outside taps do not close the dialog; it closes
        // only after a successful agree request.
        setCancelable(false)
    }

    /**
     * Walks every match of clickText, compiled as a regular expression, and keeps the start of the
     * last one; with matches at 5, 30 and 62 it returns 62, and with no match it returns 0.
     */
    private fun findLastMatchIndex(fullText: String, clickText: String): Int {
        var start = 0
        val p = Pattern.compile(clickText)
        val m = p.matcher(fullText)
        while (m.find()) { // 每次循环结束，会把指针指向下一次出现的位置
            start = m.start() // 起始位置
        }
        return start
    }

    private fun initViews(context: Context) {
        var fullText = context.resources.getString(R.string.privacy_policy)
        val checkTxt = context.resources.getString(R.string.i_have_read_the_privacy_agreement)
        var clickText = context.resources.getString(R.string.privacy_policy_name)
        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_pdpa, null)
        this.window!!.apply {
            val layoutParams = attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Height is 350 density-independent pixels rounded up: at density 2.75 that is 962.5,
            // so 963 px.
            layoutParams.height = Math.ceil((context.resources.displayMetrics.density * 350).toDouble()).toInt()
            attributes = layoutParams
        }
        val tvPrivacy = mContentView.findViewById<TextView>(R.id._privacy)
        var sp = SpannableStringBuilder(fullText)
        // Links the first occurrence of the policy name; the next two spans cover the second and
        // the last, so a text with occurrences at 10, 40 and 80 gets links at all three.
        sp.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openAgreementPage()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Every link uses this same color without underline; updateDrawState runs each
                // time the span is drawn.
                ds.color = context.resources.getColor(R.color.color_0e91)
                ds.isUnderlineText = false
            }
        }, fullText.indexOf(clickText), fullText.indexOf(clickText) + clickText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        // The second occurrence is searched from one past the first; when the name appears exactly
        // twice, this span and the last one cover the same range.
        sp.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openAgreementPage()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = context.resources.getColor(R.color.color_0e91)
                ds.isUnderlineText = false
            }
        }, fullText.indexOf(clickText, fullText.indexOf(clickText) + 1), fullText.indexOf(clickText, fullText.indexOf(clickText) + 1) + clickText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        var lastindex = findLastMatchIndex(fullText, clickText)
        sp.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openAgreementPage()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = context.resources.getColor(R.color.color_0e91)
                ds.isUnderlineText = false
            }
        }, lastindex, lastindex + clickText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        tvPrivacy.text = sp
        // The agree button's enabled state follows the checkbox below; a tap dismisses the dialog
        // only when the server answers with code 1, otherwise it stays open.
        mContentView.findViewById<TextView>(R.id._agree).setOnClickListener {
            mFragment.lifecycleScope.launchWhenCreated {
                // Prefers the php-type base URL and falls back to the default one when it is null.
                val phpUrl = fetchCallUrl(
                   urlType = "php"
               )
                val response = NetWorkService.newInstance<PrivacyService>(
                    phpUrl ?: fetchCallUrl()
                ).privacyAgree().awaitFlashResponse()
                if (response?.code == 1) {
                    dismiss()
                }
            }
        }
        // Declining takes two taps: the first replaces the policy text with a reminder and
        // installs a new listener, the second sends the cancel request.
        mContentView.findViewById<TextView>(R.id._not_agree).setOnClickListener {
            // A plain string replaces the spannable, so the policy links in this view are gone
            // after the first tap.
            tvPrivacy.text = context.getString(R.string.company_reminds_privacy)
            mContentView.findViewById<TextView>(R.id._not_agree).setOnClickListener {
                mFragment.lifecycleScope.launchWhenCreated {
                    val phpUrl = fetchCallUrl(
                        urlType = "php"
                    )
                    val response = NetWorkService.newInstance<PrivacyService>(
                        phpUrl ?: fetchCallUrl()
                    ).privacyCancel(1).awaitFlashResponse()
                    if (response?.code == 1) {
                        // Finishing happens only when the dialog was built with an Activity
                        // context; otherwise a successful cancel leaves the dialog and screen as
                        // they are.
                        if (context is Activity) {
                            context.finish()
                        }
                    }
                }
            }
        }

        val tvCheck = mContentView.findViewById<TextView>(R.id._check_text)
        // sp is reused for the checkbox label, which links only the first occurrence of the policy
        // name.
        sp = SpannableStringBuilder(checkTxt)
        sp.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openAgreementPage()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = context.resources.getColor(R.color.color_0e91)
                ds.isUnderlineText = false
            }
        }, checkTxt.indexOf(clickText), checkTxt.indexOf(clickText) + clickText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        tvCheck.text = sp
        // LinkMovementMethod lets taps on a ClickableSpan reach its onClick; without it the spans
        // only change color.
        mContentView.findViewById<TextView>(R.id._check_text).movementMethod = LinkMovementMethod.getInstance()
        mContentView.findViewById<CheckBox>(R.id._check).setOnCheckedChangeListener { buttonView, isChecked ->
            mContentView.findViewById<TextView>(R.id._agree).isEnabled = isChecked
        }
        tvPrivacy.movementMethod = LinkMovementMethod.getInstance()
        show()
        setContentView(mContentView)
    }

    /**
     * Fetches the server-side language and opens the matching policy document in FlashWebActivity
     * with a localized title; a language other than th or zh, or a response code other than 1,
     * opens nothing.
     */
    private fun openAgreementPage() {
        mFragment.lifecycleScope.launchWhenCreated {
            val phpUrl = fetchCallUrl(
                urlType = "php"
            )
            val langResponse: ResponseData<LangData>? = NetWorkService.newInstance<PrivacyService>(
                phpUrl ?: fetchCallUrl()
            ).getLang().awaitFlashResponse()
            if (langResponse?.code == 1) {
                when (langResponse.data.lang) {
                    "th" -> {
                        mFragment.requireActivity().startActivity<FlashWebActivity>(
                            FlashWebActivity.WEB_PARAM_URL to
                                    "https://viewer.example/vpdf/web/viewer.html?file=https://asset-store.example/workOrder/1618322510-b43ee5e6731049cbac1e7ff19229f16c.pdf",
                            FlashWebActivity.WEB_PARAM_TITLETEXT to context.getString(R.string.privacy_agreement_title))
                    }
                    "zh" -> {
                        mFragment.requireActivity().startActivity<FlashWebActivity>(
                            FlashWebActivity.WEB_PARAM_URL to
                                    "https://viewer.example/vpdf/web/viewer.html?file=https://docs-store.example/workOrder/1618293354-c8a2ca73f2944cf9a2e3d4bb3f5922c4.pdf",
                            FlashWebActivity.WEB_PARAM_TITLETEXT to context.getString(R.string.privacy_agreement_title))
                    }
                }
            }
        }
    }
}
