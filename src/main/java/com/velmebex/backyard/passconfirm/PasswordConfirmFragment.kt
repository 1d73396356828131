/*
 * A password check screen. The user types on an on-screen keypad, and the entry is sent to the
 * attendance service. If the server accepts it, a web page is opened at the app host URL plus
 * jumpUrl and the hosting activity is closed. If it refuses, a toast shows the server's message.
 * Both the confirm key and input completion go through verification, which shows a shared loading
 * dialog and runs the request in the fragment's lifecycle scope. Both the request's finally block
 * and onDestroyView dismiss that dialog.
 */
package com.velmebex.backyard.passconfirm

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.velmebex.backyard.attendance.R
import com.velmebex.backyard.attendance.widget.Keyboard
import com.velmebex.backyard.attendance.widget.PayEditText
import com.velmebex.backyard.ui.LoadingDialog
import com.velmebex.core.app.ApplicationHolder
import com.velmebex.core.app.fetchCallUrl
import com.velmebex.core.fragment.BaseFragment
import com.velmebex.core.net.OKHttpWrapper
import com.velmebex.core.net.call.FlashErrorResponse
import com.velmebex.core.net.extensions.awaitFlashResponse
import com.velmebex.express.attendance.AttendanceService
import com.velmebex.express.attendance.data.VilidPasswordBody
import com.velmebex.express.web.FlashWebActivity
import com.velmebex.widget.titlebar.TitleBar
import kotlinx.android.synthetic.main.fragment_password_confirm.*
import org.jetbrains.anko.internals.AnkoInternals
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

class PasswordConfirmFragment : BaseFragment() {

    private var jumpUrl: String? = null
    override fun getLayoutRes(): Int =
        R.layout.fragment_password_confirm

    var loadingDialog: LoadingDialog? = null

    override fun onViewPrepared(view: View?, savedInstanceState: Bundle?) {
        // If no argument is given, "#/Wage" is used, and it is appended to the host URL when the
        // web page opens.
        jumpUrl = arguments?.getString(JUMP_URL_KEY) ?: "#/Wage"
        keyboard.setKeyboardKeys(keyboardKeys)
        keyboard.setOnClickKeyboardListener(object : Keyboard.OnClickKeyboardListener {
            override fun onKeyClick(position: Int, value: String?) {
                // Positions index keyboardKeys: 0 to 8 are "1" to "9", 9 is "<<", 10 is "0" and 11
                // is "Enter". For example, position 10 passes this test and adds "0".
                if (position < 11 && position != 9) { //点击0~9按钮
                    payedittext.add(value)
                } else {
                    if (position == 9) { //点击退格键
                        payedittext.remove()
                    } else if (position == 11) { //点击确认键
                        val txtValue = payedittext.text
                        // The current text is sent as is, even if it is not yet complete.
                        verification(txtValue)
                    }
                }
            }
        })
        // Completing the input field starts the same check without pressing Enter.
        payedittext.setOnInputFinishedListener(object : PayEditText.OnInputFinishedListener {
            override fun onInputFinished(text: String) {
                verification(text)
            }
        })

        titleBar.back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                _mActivity.finish()
            }
        })
    }

    private fun verification(txtValue: String) {
        // One dialog is created and then reused. It cannot be cancelled, so it stays up until the
        // request ends or the view goes.
        if (null == loadingDialog) {
            loadingDialog = LoadingDialog(_mActivity)
            loadingDialog!!.setCanceledOnTouchOutside(false)
            loadingDialog!!.setCancelable(false)
            loadingDialog!!.show()
        } else if (!loadingDialog!!.isShowing) {
            loadingDialog!!.show()
        }

        // After the view is gone, the synthetic payedittext reference is null, so the null checks
        // below skip toasts and dismissal once the screen has been torn down.
        lifecycleScope.launchWhenCreated {
            try {
                // A new Retrofit instance is built for each attempt, but it uses the shared OkHttp
                // client.
                Retrofit.Builder()
                    .client(OKHttpWrapper.getClientInstance())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(fetchCallUrl())
                    .build()
                    .create(AttendanceService::class.java)
                    .validPassword(VilidPasswordBody(txtValue))
                    .awaitFlashResponse(false, false, true)
                    ?.apply {
                        // A code of 1 means the password was accepted. Any other code shows the
                        // response message.
                        if (1 == this.code && !isDetached && payedittext != null) {
                            AnkoInternals.internalStartActivity(
                                requireActivity(),
                                FlashWebActivity::class.java,
                                arrayOf(
                                    FlashWebActivity.WEB_PARAM_OVERRIDEINNEWPAGE to false,
                                    FlashWebActivity.WEB_PARAM_URL to "${ApplicationHolder.appConfig().getAppHostUrl(false)}$jumpUrl"
                                )
                            )
                            //关闭输入密码界面
                            _mActivity.finish()
                        } else if (null != payedittext) {
                            Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
                        }
                    }
            } catch (e: FlashErrorResponse) {

            } catch (e: IOException) {
                if (null != payedittext) {
                    Toast.makeText(requireActivity(), getString(R.string.network_is_unreachable), Toast.LENGTH_SHORT).show()
                }
            } finally {
                // The dialog is only dismissed here while the view exists. Otherwise onDestroyView
                // has already dismissed it.
                if (null != payedittext) {
                    loadingDialog?.dismiss()
                }
            }
        }
    }



    override fun onDestroyView() {
        // The dialog is dismissed before the view is torn down, so its window is not left attached
        // to the activity.
        loadingDialog?.dismiss()
        super.onDestroyView()

    }

    //设置键盘数字
    private val keyboardKeys: Array<String?> = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "<<", "0", "Enter")


    companion object {
        // This is the argument key that callers use to pass the web path opened after a successful
        // check.
        const val JUMP_URL_KEY = "jump_url"
    }
}
