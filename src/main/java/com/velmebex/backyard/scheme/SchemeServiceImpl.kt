/*
 * Turns internal-scheme URIs into a Bundle and routes them by type to activities, to fragments
 * hosted in BackYardShellActivity, to the web page or to the browser. process(Uri) parses a
 * matching URI and hands the result to process(Bundle), which switches on KEY_TYPE. The codes are
 * positive for handled types, 0 for unknown types and negative when required data is missing. The
 * "page" type goes on to dispatchPage, which looks the path up in directMap and otherwise re-sends
 * an internal URI.
 */
package com.velmebex.backyard.scheme

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import com.velmebex.BackYardShellActivity
import com.velmebex.backyard.MainActivity
import com.velmebex.backyard.login.LoginActivity
import com.velmebex.backyard.mine.AppAboutFragment
import com.velmebex.backyard.mine.UserInfoFragment
import com.velmebex.backyard.scan.ScanActivity
import com.velmebex.backyard.scan.ScanResultFragment
import com.velmebex.express.user.UserDataServiceFileImpl
import com.velmebex.express.utils.QueryBundleSerializer
import com.velmebex.express.web.FlashWebActivity
import com.velmebex.express.web.image.ImageSaver

import dagger.hilt.android.internal.managers.ViewComponentManager

import me.yokeyword.fragmentation.SupportActivity

import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * 从sheme到内部路由的实现，其中type类的type由解析时注入到bundle的TYPE里
 */
class SchemeServiceImpl (private val mContext: Context):SchemeService{

    /**
     *直接映射.
     * String 即为page的path，pair.first 即为对应的原生方式（fragment或activity），pair.second 为直接映射的类名.
     */
    companion object DirectMapCompanion{
        /**
         * Maps a page path to a pair of kind and class name. FRAGMENT_TYPE classes are hosted in
         * BackYardShellActivity, and ACTIVITY_TYPE classes restart the task.
         */
        val directMap:Map<String,Pair<String,String>> = mapOf(
                "rootlogin" to Pair(ACTIVITY_TYPE,LoginActivity::class.java.canonicalName),
                "myinfo" to Pair(FRAGMENT_TYPE,UserInfoFragment::class.java.canonicalName),
                "about" to Pair(FRAGMENT_TYPE, AppAboutFragment::class.java.canonicalName)
        )
        const val FRAGMENT_TYPE = "fragment"
        const val ACTIVITY_TYPE = "activity"
    }


    override fun process(uri: Uri):Int  = uri.run{
        // The scheme matches flashbackyard or velmebex, ignoring case, and the host must also be
        // fe.
        if((this.scheme!=null&&(this.scheme.equals(SchemeService.CONFIG.SCHEME,true)||uri.scheme.equals("velmebex",true)) && (this.host.equals(SchemeService.CONFIG.HOST,true)))){
            val bundle = Bundle()
            // The path without its leading slash becomes the type, e.g. /page gives page. A null
            // path leaves the type null.
            bundle.putString(SchemeKeys.KEY_TYPE,this.path?.let{it.substring(1,it.length)})
            // The encoded query string goes through QueryBundleSerializer, and the resulting
            // Bundle is stored under bizparam.
            bundle.putBundle(SchemeKeys.KEY_BIZPARAM,QueryBundleSerializer.serialBundle(this.encodedQuery))
            return process(bundle)
        }
        // Any other URI goes to the system as ACTION_VIEW. If no app handles it, the exception is
        // only logged, and -1 is returned either way.
        try {
            mContext.startActivity(Intent(Intent.ACTION_VIEW, this))
        }
        catch (e: ActivityNotFoundException){
            e.printStackTrace()
        }
        return -1
    }


    override fun process(bundle: Bundle):Int  = this.let{
        val type = bundle.getString(SchemeKeys.KEY_TYPE)
        val bizparam = bundle.getBundle(SchemeKeys.KEY_BIZPARAM)
        // -2 comes only when both type and bizparam are missing. An empty or null type that has a
        // bizparam falls to the else branch and yields 0.
        if(TextUtils.isEmpty(type)&&bizparam==null)
            -2
        else
        when(type){
            "auth"->{
                ((mContext as? SupportActivity)?:((mContext as? ViewComponentManager.FragmentContextWrapper)?.baseContext )as? Activity) ?.run {
                    // The scanner starts only if the context is a SupportActivity or a Hilt
                    // fragment wrapper around an Activity. It passes request code 257 and the
                    // ScanResultFragment class name, and 2 is returned even when nothing started.
                    startActivityForResult<ScanActivity>(257,"fragment_class_name" to ScanResultFragment::class.java.canonicalName,"params" to bizparam)
                }

                2
            }
            "broadcast" -> {
                6
            }
            "page" ->  dispatchPage(bizparam!!,4)
            "html" -> {
                val url = bizparam?.getString("url")
                if(TextUtils.isEmpty(url))
                    -3
                else{
                    mContext.startActivity<FlashWebActivity>(FlashWebActivity.WEB_PARAM_URL to url)
                    3
                }
            }
            "tab" -> {
                val tabIdx = bizparam?.getString("index")
                val url = bizparam?.getString("url")
                // MainActivity gets the tab index as a String extra, which may be null, and gets
                // url only when it is non-empty.
                val intent = Intent(mContext, MainActivity::class.java)
                intent.putExtra("check_tab", tabIdx)
                if (!TextUtils.isEmpty(url))
                    intent.putExtra("url", url)
                mContext.startActivity(intent)
                1
            }
            "browser"->{
                val url = bizparam?.getString("url")
                // -5 when url is missing or empty, otherwise the URL goes to any app that handles
                // ACTION_VIEW.
                if(TextUtils.isEmpty(url))
                    -5
                else{
                    val intent = Intent(Intent.ACTION_VIEW,
                            Uri.parse(url))

                    mContext.startActivity(intent)
                    5
                }
            }
            else -> 0
        }
    }


    /**
     * A missing path gives -1. Otherwise directMap entries win over saveimage and the fallback.
     * Mapped pages return 3, and the other cases return bizResult, which is 4 when called from
     * process.
     */
    private fun dispatchPage(bundle: Bundle,bizResult:Int):Int = bundle.getString(SchemeKeys.KEY_PAGEPATH)?.let {
        val result = directMap[it]
        when{

            result?.first==FRAGMENT_TYPE->{
                // The shell activity receives the fragment class name and the whole page bundle as
                // params.
                mContext.startActivity<BackYardShellActivity>("fragment_class_name" to result?.second,"params" to bundle)
                return 3
            }

            result?.first== ACTIVITY_TYPE->{
                // Activity pages first clear the saved user info, then restart the task at that
                // class, e.g. rootlogin relaunches LoginActivity on a fresh task.
                UserDataServiceFileImpl.getInstance().saveUserInfo(null)
                val intent = Intent.makeRestartActivityTask(ComponentName(mContext, result?.second!!))
                mContext.startActivity(intent)
                return 3
            }

            it=="saveimage" -> {
                val imagePath = bundle.getString("image")
                // Without an image value no dialog is shown. The dialog asks before ImageSaver
                // downloads the URL, and bizResult is returned without waiting for the answer.
                if (TextUtils.isEmpty(imagePath))
                    return bizResult
                mContext.alert(com.velmebex.backyard.ph.R.string.save_image_to_local) {

                    negativeButton(mContext.getString(com.velmebex.backyard.ph.R.string.cancel)) {}
                    positiveButton(mContext.getString(com.velmebex.backyard.ph.R.string.confirm)) {
                        ImageSaver().downloadUrl(mContext, imagePath!!)
                    }
                }.show()

                return bizResult
            }

            else -> {
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.data = Uri.parse("${SchemeService.CONFIG.PREFIX}$it")
                    intent.putExtra(SchemeKeys.KEY_BIZPARAM, bundle)
                    mContext.startActivity(intent)
                }
                catch(e:ActivityNotFoundException){
                    e.printStackTrace()
                }
                return bizResult
            }


        }
    }?:-1



}
