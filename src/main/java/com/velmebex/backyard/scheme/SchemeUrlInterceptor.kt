/*
 * Routes URLs loaded in a WebView. flashbackyard URLs go to native screens, and http-prefixed URLs
 * open either in a new FlashWebActivity or in the same WebView. shouldInterceptUrl accepts the
 * same two scheme families that interceptUrl handles. In the custom branch, the electronicContract
 * path opens a password confirmation fragment, and other paths go through a fresh
 * SchemeServiceImpl. For web URLs, document-like links open in FlashWebActivity carrying the
 * current page's display settings, and other links reload in place with an Accept-Language header
 * built from the app locale.
 */
package com.velmebex.backyard.scheme

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView

import webview.WebInterceptor
import webview.WebMetaData

import com.velmebex.BackYardShellActivity
import com.velmebex.backyard.passconfirm.PasswordConfirmFragment
import com.velmebex.core.language.LocaleHelper
import com.velmebex.core.util.header.HeaderLocaleUtils
import com.velmebex.express.utils.QueryBundleSerializer
import com.velmebex.express.web.FlashWebActivity

import org.jetbrains.anko.startActivity

/**
 * #MARK
 * webview的url截器，其内的SchemeServiceImpl可以当作示例来实现新的方案决议服务
 */
object SchemeUrlInterceptor:WebInterceptor {
    override fun interceptUrl(context: Context, requestUrl: Uri, webView: WebView, webMetaData: WebMetaData): Unit = webView.let {
        if("flashbackyard".equals(requestUrl.scheme,true)){
            //后台自定义scheme处理
            try{
                QueryBundleSerializer.serialBundle(requestUrl.encodedQuery)
                // The path without its leading slash, e.g. /electronicContract gives
                // electronicContract.
                val path = requestUrl.path?.let{it.substring(1,it.length)}
                when(path){
                    "electronicContract" ->{
                        // The fragment is hosted in BackYardShellActivity, and its params carry
                        // only the jump_url hash route.
                        context.startActivity<BackYardShellActivity>("fragment_class_name" to PasswordConfirmFragment::class.java.canonicalName,"params" to Bundle().apply {
                            this.putString("jump_url","#/electronic-contract")
                        })
                    }
                    else -> SchemeServiceImpl(context).process(requestUrl)
                }


            }
            catch(e:Exception){
                // Any exception while parsing or starting a screen is logged and ends the handling
                // of that URL.
                e.printStackTrace()
            }


        }
        else if(requestUrl.scheme?.startsWith("http")?:false){
            //其他网页url 的处理，未指名在新页面打开时，仍在当前时图内打开
             if(webMetaData.overrideInNewPage) {
                // An explicit new-page request passes only the URL, so FlashWebActivity gets none
                // of the other display settings.
                context.startActivity<FlashWebActivity>(FlashWebActivity.WEB_PARAM_URL to requestUrl.toString())
            }else {
                requestUrl.toString().let {

                    when {
                        // The suffix test is case-sensitive and runs on the whole URL, so e.g.
                        // a.pdf?x=1 does not match and loads in place with the locale header.
                        it.endsWith(".pdf") ||
                        it.endsWith(".png") ||
                        it.endsWith(".jpg") ||
                        it.endsWith(".xls") ||
                        it.endsWith(".xlsx") ||
                        it.endsWith(".doc") ||
                        it.endsWith(".docx") ||
                        it.endsWith(".ppt") ||
                        it.endsWith(".pptx") ||
                        it.endsWith(".pages") -> {
                            // overrideInNewPage is always false on this branch, so the new page
                            // receives false along with the current title, back, visibility and
                            // zoom settings.
                            context.startActivity<FlashWebActivity>(
                                    FlashWebActivity.WEB_PARAM_URL to requestUrl.toString(),
                                    FlashWebActivity.WEB_PARAM_OVERRIDEINNEWPAGE to webMetaData.overrideInNewPage,
                                    FlashWebActivity.WEB_PARAM_WITHTITLEBACK to webMetaData.withTitleBack,
                                    FlashWebActivity.WEB_PARAM_TITLETEXT to webMetaData.titleText,
                                    FlashWebActivity.WEB_PARAM_TITLEVISIBLE to webMetaData.titleVisible,
                                    FlashWebActivity.WEB_PARAM_ZOOMABLE to webMetaData.zoomable
                            )
                        }
                        else -> webView.loadUrl(it, mapOf<String, String>().plus(
                                Pair("Accept-Language", HeaderLocaleUtils.localeToBcp47Language(LocaleHelper.getLocal()))))
                    }
                }

            }

        }
    }

    /**
     * True when the scheme equals flashbackyard exactly, with case counting, or when the scheme
     * starts with http, which covers https too.
     */
    override fun shouldInterceptUrl(uri: Uri): Boolean= TextUtils.equals(uri.scheme,"flashbackyard")||uri.scheme?.startsWith("http")?:false
}
