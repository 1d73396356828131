/*
 * Requests the download list, shows it through DownAdapter, and starts an APK download when a
 * row's button is pressed. The ViewModel is asked for data when the view is prepared and again on
 * every resume. Each delivered success replaces the adapter list only when it is non-empty.
 */
package com.velmebex.backyard.down

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.livedata.EventObserver
import com.velmebex.backyard.BackyardIds
import com.velmebex.backyard.ph.R
import com.velmebex.core.download.ApkDownloadTask
import com.velmebex.core.download.ApkUpdateCallback
import com.velmebex.core.netx.onSuccess
import com.velmebex.widget.titlebar.TitleBar
import dagger.hilt.android.AndroidEntryPoint
import ext.clickWithTrigger

@AndroidEntryPoint
class DownFragment : DownBaseFragment() {

    private val viewModel: DownViewModel by viewModels()

    private lateinit var mAdapter: DownAdapter

    override fun getLayoutRes(): Int {
        return R.layout.fragment_app_down_layout
    }

    override fun onResume() {
        super.onResume()
        // Fetching again here also re-reads the installed packages when the list is set, so rows
        // reflect apps installed while the screen was in the background.
        viewModel.appDownload()
    }

    override fun onViewPrepared(view: View?, savedInstanceState: Bundle?) {
        mAdapter = DownAdapter(_mActivity) { url, name ->
            val downloadTask = ApkDownloadTask(_mActivity, ApkUpdateCallback(_mActivity, name))
            // Every download passes the same second argument, "acme_app.apk".
            downloadTask.execute(url, "acme_app.apk")
        }
        getView()?.findViewById<RecyclerView>(BackyardIds.Id._recycler_down)!!.adapter = mAdapter
        val divider = DividerItemDecoration(_mActivity, RecyclerView.VERTICAL)
        getView()?.findViewById<RecyclerView>(BackyardIds.Id._recycler_down)!!.addItemDecoration(divider)
        getView()?.findViewById<TitleBar>(BackyardIds.Id._down_title)!!.back.clickWithTrigger {
            _mActivity.finish()
        }
        viewModel.appDownload()
        viewModel.getAppDownload().observe(viewLifecycleOwner, EventObserver {
            it.onSuccess { code, msg, data ->
                if (!data.isNullOrEmpty()){
                    mAdapter.mData = data
                }
            }
        })
    }
}
