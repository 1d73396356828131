/*
 * Runs the login screen: a username, password and agreement checkbox gate a network login, and the
 * response leads to a version-update dialog, a clock-mismatch warning, or saving the user and
 * opening MainActivity. If stored user info already exists when the view is prepared, the form is
 * skipped and MainActivity opens directly. onStart asks for storage permission through the
 * generated permission helper, and a refusal shows a dialog pointing to settings. The login
 * request is awaited in lifecycleScope behind a loading dialog, and server errors become a toast
 * or, for one code, the update dialog.
 */
package com.velmebex.backyard.login

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import com.velmebex.backyard.BackyardIds.Id
import com.velmebex.backyard.MainActivity
import com.velmebex.backyard.ph.R
import com.velmebex.backyard.ui.LoadingDialog
import com.velmebex.core.app.BuildEnvType
import com.velmebex.core.app.ExpressApplication
import com.velmebex.core.app.fetchCallUrl
import com.velmebex.core.download.ApkDownloadTask
import com.velmebex.core.download.ApkUpdateCallback
import com.velmebex.core.net.NetWorkService
import com.velmebex.core.net.ResponseData
import com.velmebex.core.net.call.FlashErrorResponse
import com.velmebex.core.net.extensions.awaitFlashResponse
import com.velmebex.core.util.storage.AppStorage
import com.velmebex.express.changhost.ChangeBaseUrlFragment
import com.velmebex.express.core.AppConfigImp
import com.velmebex.express.core.BaseURL
import com.velmebex.express.core.flashAppDatabase
import com.velmebex.express.login.LoginBiz
import com.velmebex.express.login.LoginService
import com.velmebex.express.login.data.LoginRequestBody
import com.velmebex.express.login.data.UserData
import com.velmebex.express.point.AnalysisUtil
import com.velmebex.express.user.UserDataServiceFileImpl
import com.velmebex.express.watermark_lib.WatermarkManager
import com.velmebex.express.web.FlashWebActivity
import com.velmebex.widget.dialog.HintDialogView

import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.jetbrains.anko.alert
import org.jetbrains.anko.find
import org.jetbrains.anko.internals.AnkoInternals

import permission.toSelfSetting

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

import toast.byToastCenter

@RuntimePermissions
class LoginFragment : RequestDeviceInfoFragment() {

    /**
     * The generated wrapper requests WRITE_EXTERNAL_STORAGE before calling this; denied and
     * never-ask results go to the annotated handlers further down.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun checkWritePermission() {

    }

    /**
     * Uses view!!, so it must run only after the view exists, as onViewPrepared does.
     */
    private fun initViewListener() {
        // Only Develop builds make the logo image open the base-URL switching screen.
        if (AppConfigImp().getEnvType() == BuildEnvType.Develop) {
            view!!.find<ImageView>(Id.imageView).setOnClickListener {
                start(ChangeBaseUrlFragment())
            }
        }
       // Empty username or password returns with no message, while an unchecked agreement shows a
       // centred toast; login2Server runs only when all three checks pass.
       view!!.find<Button>(Id.login).setOnClickListener {
            if (TextUtils.isEmpty(view!!.find<EditText>(Id.userName).text))
                return@setOnClickListener
            if (TextUtils.isEmpty(view!!.find<EditText>(Id.userPass).text))
                return@setOnClickListener
            if (!view!!.find<CheckBox>(Id._login_agreement_check).isChecked) {
                this.byToastCenter(R.string.please_check_agreement)
                return@setOnClickListener
            }
            login2Server()
        }
    }

    /**
     * user_read_agreement must contain privacy_agreement verbatim in every locale, because both
     * spans start at all.indexOf(pre), and a -1 from indexOf is rejected by setSpan.
     */
    private fun initViews() {
        val pre = getString(R.string.privacy_agreement)
        val all = getString(R.string.user_read_agreement)
        var agreementView = view!!.find<TextView>(Id._privacy_agreement)
        val agreementText = SpannableString(all)
        // Tapping the span opens FlashWebActivity with the terms-of-use URL and the privacy
        // agreement title.
        agreementText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                AnkoInternals.internalStartActivity(
                    requireActivity(),
                    FlashWebActivity::class.java,
                    arrayOf(
                        FlashWebActivity.WEB_PARAM_URL to  BaseURL.termUseAgreementUrl(),
                        FlashWebActivity.WEB_PARAM_TITLETEXT to resources.getString(R.string.privacy_agreement)
                    )
                )
            }
        }, all.indexOf(pre), all.indexOf(pre) + pre.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // Sets the colour and underline through updateDrawState so the clickable part stands out
        // from the rest of the sentence.
        agreementText.setSpan(object : UnderlineSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = requireContext().resources.getColor(R.color.color_1592ff)
                ds.isUnderlineText = true
            }
        }, all.indexOf(pre), all.indexOf(pre) + pre.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        agreementView.text = agreementText

        // Without LinkMovementMethod the ClickableSpan is drawn but taps on it do nothing.
        view!!.find<TextView>(Id._privacy_agreement).movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * current_time is in seconds, so it is scaled to milliseconds: a server value of 1,000 becomes
     * 1,000,000 ms, and a device clock at 1,200,000 ms gives a 200,000 ms gap.
     */
    private fun loginSuccess(userData: UserData) {
        val serverTime = userData.current_time
        val serverTimeMillis = serverTime * 1000
        val nowTime = System.currentTimeMillis()
        // abs makes a device clock that runs ahead count the same as one that runs behind.
        val timeInterval = Math.abs(nowTime - serverTimeMillis)
        // Device clock differs from the server time by more than two minutes
        if (timeInterval > LoginBiz.MAXIMUM_DIFFERENCE) {
            // The confirm lambda captures this variable before show() assigns it, so the dismiss
            // call only works after the dialog is on screen.
            var dialog: DialogInterface? = null
            // The warning is shown only if a top activity exists and is not finishing; either way
            // the method returns, so the user is not saved.
            ExpressApplication.instance().mTopActivity?.let { it ->
                if (it.isFinishing) null else it
            }?.let {
                val alertDialog = it.alert {
                    val view = HintDialogView(ExpressApplication.instance().mTopActivity!!).setViewText(
                        getString(R.string.timeError),
                        getString(R.string.knows)
                    )
                    // Confirming and cancelling both open the system date settings; confirming
                    // also closes the dialog.
                    view.onConfirmClickListener { toStepTime();dialog?.dismiss() }
                    customView = view
                    onCancelled { toStepTime() }
                }
                dialog = alertDialog.show()
            }
            return
        }
        userData.sessionid
        userData.tid
        // Success path: hide the keyboard, persist the user, start MainActivity, then finish the
        // host activity so Back cannot return to the login form.
        closeInputMethodPanel(view?.findViewById(Id.userName))
        UserDataServiceFileImpl.instance.saveUserInfo(userData)
        AnkoInternals.internalStartActivity(requireActivity(), MainActivity::class.java, arrayOf())
        AnalysisUtil.sendRegistrationToServer()
        _mActivity.finish()
    }

    /**
     * version_info!! throws if it is null; the 100101 error path passes its data without checking
     * that field.
     */
    private fun notifyVersionUpdate(userData: UserData) {
        requireActivity().alert(
            message = userData.version_info!!.release_note ?: "",
            title = resources.getString(R.string.new_version_found)
        ) {
            positiveButton(resources.getString(R.string.upgrade_now)) {
                // The download URL and the fixed file name are passed as the task's execute
                // arguments.
                ApkDownloadTask(
                    _mActivity,
                    ApkUpdateCallback(_mActivity)
                ).execute(
                    userData.version_info?.download_url,
                    "flash_express.apk"
                )
            }
        }.show().apply {
            // Touching outside the dialog does not close the update prompt.
            this.setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Shared by the denied and never-ask handlers; confirming dismisses the dialog and calls
     * toSelfSetting with the host activity.
     */
    private fun openStorageRequireDialog() {
        val msg = getString(R.string.startStoragePermissionHint)
        requireActivity().alert(message = msg,title = resources.getString(R.string.warning)) {
            positiveButton(getString(R.string.confirm)) {
                it.dismiss()
                toSelfSetting(_mActivity)
            }
        }.show()
    }

    fun toStepTime() {
        val intent = Intent(Settings.ACTION_DATE_SETTINGS)
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context, not from an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ExpressApplication.instance().startActivity(intent)
    }

    fun login2Server() {
        val loadingDialog = LoadingDialog(_mActivity)
        loadingDialog.setCanceledOnTouchOutside(false)
        loadingDialog.show()
        // launchWhenCreated ties the request to the fragment lifecycle, and the credentials are
        // read from the fields when the coroutine runs.
        lifecycleScope.launchWhenCreated {
            val response = try {
                NetWorkService.newInstance(
                    LoginService::class.java,
                    fetchCallUrl()
                )
                    .login(
                        LoginRequestBody(
                            view!!.find<EditText>(Id.userName).text.toString(),
                            view!!.find<EditText>(Id.userPass).text.toString()
                        )
                    )
                    .awaitFlashResponse(
                        false,
                        true,
                        false,
                        false,
                        object :
                            TypeToken<ResponseData<UserData>>() {}.type
                    )
            } catch (e: FlashErrorResponse) {
                // The cast is unchecked because of generic erasure, so any ResponseData passes;
                // other error bodies end the coroutine silently.
                val errorResponse =
                    (e.errorResponse as? ResponseData<UserData>) ?: return@launchWhenCreated
                // Code 100101 goes to the update dialog with the error's data, and missing data
                // returns silently.
                if (errorResponse.code == 100101) {
                    notifyVersionUpdate(errorResponse.data ?: return@launchWhenCreated)
                    return@launchWhenCreated
                }
                // Every other error code shows the server's message as a long toast.
                Toast.makeText(
                    requireActivity(),
                    e.errorResponse.message,
                    Toast.LENGTH_LONG
                ).show()
                return@launchWhenCreated
            } finally {
                // finally dismisses the loading dialog on every exit from try/catch, including the
                // early returns in the catch block.
                loadingDialog.dismiss()
            }
            loadingDialog.dismiss()
            if (response == null) return@launchWhenCreated
            // Continues only for code 1 while the fragment's view still exists and contains
            // imageView.
            if (response.code == 1 && view?.findViewById<View>(Id.imageView) != null) {
                // GlobalScope keeps the message-table clear running even if the fragment is
                // destroyed first.
                GlobalScope.launch {
                    flashAppDatabase.messageDao().clearAll()
                }
                if (response.data.version_info != null) {
                    notifyVersionUpdate(response.data)
                } else {
                    loginSuccess(response.data)
                }
            }
            // Runs for every non-null response whatever its code, so the stored version_info is
            // overwritten, even with null.
            AppStorage.saveAnyObject("version_info", response.data.version_info)
        }
    }

    /**
     * Forwards results to the generated extension so the annotated callbacks fire; the suppression
     * silences the lint check for that delegation.
     */
    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }
    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so a refused permission can show the settings dialog again each
        // time the screen returns.
        checkWritePermissionWithPermissionCheck()
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onStoragePermissionDenied() { openStorageRequireDialog() }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onStoragePermissionNeverAsk() { openStorageRequireDialog() }


    /**
     * Logged-in users skip the form: the push_message extra is passed on to MainActivity and the
     * host activity finishes.
     */
    override fun onViewPrepared(view: View?, savedInstanceState: Bundle?) {

        val userInfo = UserDataServiceFileImpl.instance.getUserInfo()
        if (userInfo != null) {
            val intent = Intent(_mActivity, MainActivity::class.java)
            intent.putExtra("push_message", _mActivity.intent.extras?.getString("push_message"))
            startActivity(intent)
            AnalysisUtil.sendRegistrationToServer()
            _mActivity.finish()
            return
        }
        // Clears the watermark bitmap before the login form is built.
        WatermarkManager.instance.setWaterBitmap(null)
        initViews()

        initViewListener()
    }

    /**
     * Base-class hook that runs the same login as the button, but without the empty-field and
     * agreement checks.
     */
    override fun requestDeviceInfo() {
        login2Server()
    }

    override fun getLayoutRes(): Int = R.layout.fragment_login


}
