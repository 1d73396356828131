/*
 * Shows the user's profile screen and routes taps on its rows to other screens. onViewPrepared
 * registers the view model observers, fills the name/id row from stored user info, hides or shows
 * the wage row and attaches click handlers. onResume asks the view model to reload mine data and
 * criminal info each time. Results then show or hide a contract indicator icon and a
 * criminal-record state label. The contract, wage and criminal-record rows go through
 * PasswordConfirmFragment inside BackYardShellActivity, while basic info opens a web page
 * directly.
 */
package com.velmebex.backyard.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.viewModels
import app.livedata.EventObserver
import com.velmebex.BackYardShellActivity
import com.velmebex.backyard.BackyardIds
import com.velmebex.backyard.mine.viewmodel.MineViewModel
import com.velmebex.backyard.passconfirm.PasswordConfirmFragment
import com.velmebex.backyard.ph.R
import com.velmebex.core.app.ExpressApplication
import com.velmebex.core.netx.onFail
import com.velmebex.core.netx.onSuccess
import com.velmebex.express.user.UserDataServiceFileImpl
import com.velmebex.express.web.FlashWebActivity
import com.velmebex.widget.tabview.TabView
import com.velmebex.widget.titlebar.TitleBar
import dagger.hilt.android.AndroidEntryPoint
import org.jetbrains.anko.support.v4.startActivity

@AndroidEntryPoint
class UserInfoFragment : UserInfoFragmentHiltBase() {

    /**
     * Scoped to this fragment through viewModels(), so the observers and the loads in onResume use
     * the same instance.
     */
    private val viewModel: MineViewModel by viewModels()

    override fun getLayoutRes(): Int = R.layout.fragment_user_info


    private fun observeViewModel() {
        viewModel.mineData.observe(this, EventObserver() {
            // The indicator is shown only when the list is non-empty and its first entry has an
            // unhandled contract, so an empty result hides it.
            it.onSuccess { _, _, result ->
                view!!.findViewById<ImageView>(BackyardIds.Id.icon_jump_h5).visibility = if (result.isEmpty() || !result[0].is_have_unhandle_contract) View.GONE else View.VISIBLE
            }
            // A failed mine-data load shows a long toast but leaves the icon as it was.
            it.onFail { _, _ ->
                Toast.makeText(requireActivity(), R.string.net_link_fail, Toast.LENGTH_LONG).show()
            }
        })

        viewModel.criminalInfoResult.observe(this, EventObserver() {
            it.onSuccess { _, _, result ->
                // The state label is shown only for review status "0" or "3"
                if (result.criminal_record?.review_status == "0" || result.criminal_record?.review_status == "3") {
                    // A null criminal_record makes both status checks false, so the label is
                    // hidden in that case.
                    view!!.findViewById<TextView>(BackyardIds.Id._criminal_state).text = result.criminal_record?.review_status_text
                    view!!.findViewById<TextView>(BackyardIds.Id._criminal_state).visibility = View.VISIBLE
                } else
                    view!!.findViewById<TextView>(BackyardIds.Id._criminal_state).visibility = View.GONE
            }
        })
    }


    /**
     * Takes the clicked View only so it matches the click-listener signature for method
     * references.
     */
    private fun onBackClick(view: View) {
        _mActivity.finish()
    }

    private fun openElectronicContract(view: View) {
        // The target fragment is named by its canonical class name, and the hash route reaches it
        // inside the "params" bundle as jump_url.
        startActivity<BackYardShellActivity>(
                "fragment_class_name" to PasswordConfirmFragment::class.java.canonicalName,
                "params" to Bundle().apply { putString("jump_url", "#/electronic-contract") }
        )
    }

    private fun openBasicInfo(view: View) {
        // The page URL is the configured host URL with "#/BasicInfo" appended, and no password
        // step comes first.
        startActivity<FlashWebActivity>(
                FlashWebActivity.WEB_PARAM_URL to ExpressApplication.instance().mConfig.getAppHostUrl(false) + "#/BasicInfo"
        )
    }

    private fun openWageInfo(view: View) {
        // No "params" bundle is passed, so no jump_url reaches the fragment.
        startActivity<BackYardShellActivity>(
                "fragment_class_name" to PasswordConfirmFragment::class.java.canonicalName
        )
    }

    private fun openCriminalRecord(view: View) {
        startActivity<BackYardShellActivity>(
                "fragment_class_name" to PasswordConfirmFragment::class.java.canonicalName,
                "params" to Bundle().apply { putString("jump_url", "#/checkCriminalInformation") }
        )
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes both indicators after the user returns from a screen
        // opened here.
        viewModel.loadMineData()
        viewModel.getCriminalInfo()

    }

    override fun onViewPrepared(view: View?, bundle: Bundle?) {
        observeViewModel()
        this.view!!.findViewById<TitleBar>(BackyardIds.Id.titleBar).back.setOnClickListener(::onBackClick)
        // For name "Ann" and id 12 this shows "Ann/12". With no stored user info, let is skipped
        // and the text is set to null.
        this.view!!.findViewById<TabView>(BackyardIds.Id._user_info).tvMiddle.text = UserDataServiceFileImpl.instance.getUserInfo()?.let {
            "${it.staff_info_name}/${it.staff_info_id}"
        }
        this.view!!.findViewById<TabView>(BackyardIds.Id.net_contract).setOnClickListener(::openElectronicContract)
        this.view!!.findViewById<TabView>(BackyardIds.Id.basicInfo).setOnClickListener(::openBasicInfo)
        // A false or null wage_display hides the row. The click handler below is attached in
        // either case.
        if(UserDataServiceFileImpl.instance.getUserInfo()?.wage_display == true){
            this.view!!.findViewById<TabView>(BackyardIds.Id.wageInfo).visibility = View.VISIBLE
        }else{
            this.view!!.findViewById<TabView>(BackyardIds.Id.wageInfo).visibility = View.GONE
        }
        this.view!!.findViewById<TabView>(BackyardIds.Id.wageInfo).setOnClickListener(::openWageInfo)
        this.view!!.findViewById<TabView>(BackyardIds.Id._criminal_record).setOnClickListener(::openCriminalRecord)
    }


}
