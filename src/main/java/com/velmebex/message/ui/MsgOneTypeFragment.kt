/*
 * Shows a pull-to-refresh, paged list of one message type and opens a message's detail screen on
 * tap. A refresh sets page to 1, and load-more asks for page + 1. Both go through getMessageList,
 * which loads from the message service, ends the refresh animations and passes the items to the
 * adapter, with a flag set only for page 1. page, hasMore and lastRefreshTime are shared by the
 * refresh delegate, the loader and startRefresh. A RESULT_OK return from the detail screen starts
 * a new refresh.
 */
package com.velmebex.message.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder
import cn.bingoogolapple.refreshlayout.BGARefreshLayout
import com.velmebex.R
import com.velmebex.core.activity.ShellActivity
import com.velmebex.core.fragment.BaseFragment
import com.velmebex.message.adapter.MessageAdapter
import com.velmebex.message.helper.MessageServiceImplHelper
import com.velmebex.message.ui.web.MessageWebViewFragment
import kotlinx.android.synthetic.main.fragment_msg_one_type.*
import kotlinx.coroutines.delay

class MsgOneTypeFragment : BaseFragment() {
    /**
     * Set to 1 when a refresh starts; after that it moves forward only when a later page comes
     * back with items.
     */
    private var page: Int = 0
    private var hasMore: Boolean = true

    /**
     * Any result other than RESULT_OK, such as a cancelled detail screen, leaves the list as it
     * is.
     */
    private val detailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        rl_refresh?.beginRefreshing()
    }

    private var mMsgType: Int = 1
    val msgType: Int
        get() = mMsgType
    override fun getLayoutRes(): Int = R.layout.fragment_msg_one_type

    /**
     * True when the list view is not created, its adapter is not a MessageAdapter, or the adapter
     * has zero items.
     */
    val isEmpty
        get() = rv_news?.let { rv ->
            val msgAdapter = rv.adapter as? MessageAdapter
            (msgAdapter?.itemCount ?: 0) == 0
        } ?: true

    override fun onResume() {
        super.onResume()
        // the default will auto triggle, so  exclude the first onResume.
        if (resumeCount == 1) {
            startRefresh()
        } else {
            resumeCount = 1
        }
    }

    /**
     * Becomes 1 on the first onResume and is never reset, so every later resume starts a refresh.
     */
    private var resumeCount = 0

    override fun onViewPrepared(view: View?, savedInstanceState: Bundle?) {
        // Falls back to 1 only when there are no arguments; Bundle.getInt gives 0 if arguments
        // exist but lack the key.
        mMsgType = arguments?.getInt("msg_type") ?: 1
        initRefreshLayout()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        val rvNews = rv_news
        // The tap callback gets the message id. It starts ShellActivity with the detail fragment's
        // class name and a params bundle, and the result goes to detailLauncher.
        rvNews.adapter = MessageAdapter(_mActivity.applicationContext) {
            val params = Bundle()
            params.putString("msg_title", getString(R.string.messageTitle))
            params.putString("msg_id", it)
            params.putBoolean("zoomable", true)
            params.putBoolean("with_title_back", true)
            detailLauncher.launch(
                Intent(
                    requireContext(),
                    ShellActivity::class.java
                )
                    .putExtra(
                        "fragment_class_name",
                        MessageWebViewFragment::class.java.canonicalName
                    )
                    .putExtra("params", params)
            )
        }
        rv_news.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                // Gives a top gap to every item except the first. Position 0, and views without an
                // adapter position (-1), get no gap.
                if (position > 0) {
                    outRect.top =
                        resources.getDimension(R.dimen.view_margin_padding_10).toInt()
                }
            }
        })
    }

    private fun initRefreshLayout() {
        val refreshViewHolder = BGAMoocStyleRefreshViewHolder(context, true)
        refreshViewHolder.setOriginalImage(R.drawable.flash)
        refreshViewHolder.setUltimateColor(R.color.color_ffea)
        refreshViewHolder.setLoadingMoreText(resources.getString(R.string.load_moredata))
        rl_refresh.apply {
            setDelegate(mRefreshDelegate)
            setRefreshViewHolder(refreshViewHolder)
        }
    }

    private val mRefreshDelegate = object :
        BGARefreshLayout.BGARefreshLayoutDelegate {
        override fun onBGARefreshLayoutBeginRefreshing(refreshLayout: BGARefreshLayout?) {
            page = 1
            getMessageList(page)
        }

        override fun onBGARefreshLayoutBeginLoadingMore(refreshLayout: BGARefreshLayout?): Boolean {
            // With no more pages it loads nothing, waits 300 ms and then ends both animations.
            if (hasMore) {
                getMessageList(page + 1)
            } else {
                lifecycleScope.launchWhenCreated {
                    delay(300)
                    refreshLayout?.endRefreshing()
                    refreshLayout?.endLoadingMore()
                }
            }
            return true
        }
    }

    private var lastRefreshTime = 0L
    private fun getMessageList(page: Int) {
        lifecycleScope.launchWhenCreated {
            MessageServiceImplHelper.messageService
                .loadMessageList(
                    this@MsgOneTypeFragment,
                    page,
                    mMsgType
                )
                .let { news ->
                    rl_refresh ?: return@launchWhenCreated
                    // Keeps the spinner up for at least 500 ms after startRefresh. For example, a
                    // load that finishes 200 ms after the stamp waits 300 ms more. Loads started
                    // by pulling or load-more measure from an older stamp and usually don't wait.
                    val usingTime = System.currentTimeMillis() - lastRefreshTime
                    if (usingTime < 500) {
                        delay(500 - usingTime)
                    }
                    rl_refresh.endRefreshing()
                    rl_refresh.endLoadingMore()
                    // news.first is the has-more flag and news.second is the item list. A null
                    // result only ends the animations and leaves data, hasMore and page unchanged.
                    if (news != null) {
                        (rv_news.adapter as? MessageAdapter)?.setData(
                            news.second,
                            page == 1
                        )
                        hasMore = news.first
                        // An empty result keeps page as it is, so the next load-more asks for the
                        // same page number again.
                        if (!news.second.isNullOrEmpty()) {
                            this@MsgOneTypeFragment.page = page
                        }
                    }
                }
        }
    }

    fun startRefresh() {
        // Waits 500 ms, stamps lastRefreshTime, then calls beginRefreshing, which goes through the
        // delegate and loads page 1.
        lifecycleScope.launchWhenCreated {
            delay(500)
            lastRefreshTime = System.currentTimeMillis()
            rl_refresh?.beginRefreshing()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
