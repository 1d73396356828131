/*
 * Shows a menu list for the current user, fed from two sources: entries parsed from the bundled
 * mine_data.json asset, and entries the view model loads on every resume. Both sources go through
 * showMineData, which may add a download entry and then passes the list to the adapter. Tapping an
 * entry either opens the download screen or sends its dst URI to the scheme service. The logout
 * button asks for confirmation before clearing the push token and returning to login.
 */
package com.velmebex.backyard.mine

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.velmebex.backyard.down.DownActivity
import com.velmebex.backyard.down.DownFragment
import com.velmebex.backyard.mine.adapter.MineAdapter
import com.velmebex.backyard.mine.viewmodel.MineViewModel
import com.velmebex.backyard.ph.R
import com.velmebex.backyard.scheme.SchemeServiceImpl
import com.velmebex.core.netx.onFail
import com.velmebex.core.netx.onSuccess
import com.velmebex.express.login.LoginBiz
import com.velmebex.express.message.MessageTokenRegister
import com.velmebex.express.mine.MineData
import com.velmebex.express.user.UserDataServiceFileImpl
import com.velmebex.express.util.GmsAvailability
import com.velmebex.firebase.log.EventReporter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.fragment_mine.*
import app.livedata.EventObserver
import org.jetbrains.anko.support.v4.alert
import org.jetbrains.anko.support.v4.startActivity

@AndroidEntryPoint
class MineFragment : MineFragmentHiltBase() {

    override fun getLayoutRes() = R.layout.fragment_mine

    private val viewModel: MineViewModel by viewModels()
    /**
     * Built lazily because it needs requireContext(); it is first touched in initView, after the
     * fragment is attached.
     */
    private val adapter: MineAdapter by lazy { MineAdapter(requireContext()) }

    private fun initView() {
        v_fragment_mine_rv.layoutManager = LinearLayoutManager(context)
        v_fragment_mine_rv.adapter = adapter
        // Entries are told apart by title alone. An entry whose title equals the app_down string
        // opens DownActivity, passing DownFragment's class name as an extra. Any other entry is
        // parsed as a URI from its dst and reported with its id as the event name. That branch
        // does nothing when the fragment has no context.
        adapter.mClickItemListener = { v ->
            if (v.title == resources.getString(R.string.app_down)) {
                startActivity<DownActivity>("fragment_class_name" to DownFragment::class.java.canonicalName)
            } else {
                context?.let {
                    it.run {
                        SchemeServiceImpl(it).process(Uri.parse(v.dst))
                    }
                    EventReporter.report(_mActivity.applicationContext, v.id.toString(), null)
                }
            }
        }
        v_fragment_mine_logout.setOnClickListener {
            alert(getString(R.string.logout_current_user)) {
                positiveButton(getString(R.string.confirm)) {
                    // unregister the push token, then go back to login
                    MessageTokenRegister.sendRegistrationToServer("", if (GmsAvailability.isGmsAvailable()) 1 else 2)
                    LoginBiz.toLogin()
                }
                negativeButton(R.string.cancel) {
                }
            }.show()
        }
    }

    // loads the built-in menu entries from assets
    private fun reqLocalData() {
        // The block runs only while the fragment is resumed. The asset stream and the JSON reader
        // are both closed by use. A parsed list that is empty never reaches showMineData.
        lifecycleScope.launchWhenResumed {
                context?.assets?.run {
                    open("mine_data.json")
                            ?.buffered()
                            ?.reader()
                            ?.use { reader ->
                                JsonReader(reader)
                                        .use { jsonReader ->
                                            Gson().fromJson<List<MineData>>(jsonReader, object : TypeToken<List<MineData>>() {}.type)
                                        }
                                        ?.takeIf { list -> list.isNotEmpty() }
                                        ?.also { list ->
                                            showMineData(list)
                                        }
                            }
                }


        }
    }

    private fun showMineData(data: List<MineData>?) {
        // Also returns early if the view has been destroyed, because the synthetic RecyclerView
        // reference is then null.
        if (data.isNullOrEmpty() || v_fragment_mine_rv == null) {
            return
        }
        val staffInfo = UserDataServiceFileImpl.getInstance().userInfo
        if (staffInfo?.staff_info_id != 16966L) {// every account except staff 16966 gets the app download entry
            // The entry goes at index size-1, just before the last item. For example, with three
            // entries it lands at index 2 and the former last entry moves to index 3.
            val title = resources.getString(R.string.app_down)
            (data as ArrayList<MineData>).add(data.size - 1, MineData(
                    "", "", title, "", false, body = "", false,
                    icon = R.drawable.ic_mine_down
            ))
        }
        adapter.setMData(data)
    }

    private fun initObserver() {
        // Failures are ignored, so whatever the adapter last received stays on screen.
        viewModel.mineData.observe(viewLifecycleOwner, EventObserver {
            it.onSuccess { code, msg, rst ->
                showMineData(rst)
            }.onFail { code, msg ->
            }
        })
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewPrepared(viewRoot: View?, savedInstanceState: Bundle?) {
        initView()
        initObserver()
        reqLocalData()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the server list is requested again each time the user comes
        // back to this screen.
        viewModel.loadMineData()
    }
}
