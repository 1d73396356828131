/*
 * Shows message types as tabs over a pager and opens search for the selected type. On each
 * ON_RESUME with a view, the first pass creates the adapter and loads the types. Later passes
 * reload the types only when messageService reports the app was not in the foreground at last
 * check. A load rebuilds the pages and the tab mediator, then refreshes the selected page after a
 * delay. The adapter and observer are dropped with the view. Showing a hidden fragment refreshes
 * the first page when it is selected and reports no items.
 */
package com.velmebex.message.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.velmebex.core.fragment.BaseFragment
import com.velmebex.message.adapter.MessageTypeAdapter
import com.velmebex.message.helper.MessageServiceImplHelper.messageService
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.android.synthetic.main.fragment_message_list.*
import kotlinx.coroutines.delay
import org.jetbrains.anko.support.v4.startActivity
import resources.R

/**
 * 消息
 */
class MessageListFragment : BaseFragment() {

    /**
     * Null until the first ON_RESUME that has a view, and null again after onDestroyView, so a
     * non-null value means the types have been loaded for this view.
     */
    private var mAdapter: MessageTypeAdapter? = null
    private var tabMediator: TabLayoutMediator? = null

    override fun getLayoutRes(): Int = R.layout.fragment_message_list

    override fun onViewPrepared(view: View?, savedInstanceState: Bundle?) {
        // The theme attribute msg_title_bar_visible decides whether the title bar shows; it is
        // shown when the attribute is unset.
        _mActivity.theme?.apply {
            val typedArray = this.obtainStyledAttributes(
                intArrayOf(
                    R.attr.msg_title_bar_visible
                )
            )
            //判断是否显示主导航顶部bar的属性。
            val titleBarVisible = typedArray.getBoolean(0, true)
            titleBar.visibility = if (titleBarVisible) View.VISIBLE else View.GONE
        }

        // The search screen receives the message type of the selected tab under the key
        // "msg_type".
        searchView.setOnClickListener {
            startActivity<SearchActivity>(
                Pair(
                    "msg_type",
                    //获取当前消息类型
                    mAdapter!!.getMsgType(tabMsg.selectedTabPosition)
                )
            )
        }

        observeLifecycle()
    }

    private fun getMessageTypeList() {
        // The block waits until the lifecycle is at least CREATED and stops when the lifecycle is
        // destroyed.
        lifecycleScope.launchWhenCreated {
            // A null or empty type list leaves the current tabs and pages as they are.
            messageService.loadMessageTypeList(this@MessageListFragment)?.run {
                if (isEmpty()) return@launchWhenCreated
                // tabMsg is null once the view is gone, and the rebuild is then skipped.
                val tabLayout = tabMsg ?: return@launchWhenCreated
                // appToForeground is called only after a non-empty list arrives.
                messageService.appToForeground()
                mAdapter?.clear()
                //设置消息类型列表fragment
                mAdapter?.addOneTypePage(this@run)
                // The old mediator and tab listener are removed first so the tabs are rebuilt from
                // the new list and each selection refreshes once.
                tabMediator?.detach()
                tabLayout.clearOnTabSelectedListeners()
                tabMediator = TabLayoutMediator(
                    tabMsg, vpMessage, false,
                    TabConfigurator(this)
                )

                //首次选中回调不刷新
                var ignoreFirst = true
                tabLayout.addOnTabSelectedListener(
                    object : TabLayout.OnTabSelectedListener {
                        override fun onTabReselected(tab: TabLayout.Tab?) {

                        }

                        override fun onTabUnselected(tab: TabLayout.Tab?) {

                        }

                        override fun onTabSelected(tab: TabLayout.Tab?) {
                            // The first selection made while attach fills the tabs is skipped; the
                            // delayed refresh after attach covers that page.
                            if (ignoreFirst) {
                                ignoreFirst = false
                                return
                            }

                            tab?.run {
                                // Each later selection refreshes the list at that tab's position.
                                mAdapter?.refreshSubList(position)
                            }

                        }
                    }
                )
                tabMediator?.attach()

                //延迟后手动刷新当前选中的页
                delay(500L)
                // After a 500 ms wait, the selected page is refreshed once; for example, position
                // 0 after a fresh load.
                mAdapter?.refreshSubList(tabLayout.selectedTabPosition)
            }
        }
    }

    //初始化适配器
    private fun initAdapter() {
        mAdapter = MessageTypeAdapter(this)
        vpMessage.adapter = mAdapter
    }

    /**
     * 监听生命周期：生命周期变化时执行刷新
     */
    private lateinit var mObserver: LifecycleEventObserver

    private fun observeLifecycle() {
        mObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                if (vpMessage != null) {
                    if (mAdapter == null) {
                        initAdapter()
                        getMessageTypeList()
                    } else {
                        // After the first load, a resume only reloads the types when
                        // isForegroundAtLast() returns false.
                        if (!messageService.isForegroundAtLast()) {
                            getMessageTypeList()
                        }
                    }
                }
            }
        }
        // The observer sits on the fragment lifecycle and is added again by each onViewPrepared,
        // which is why onDestroyView removes it.
        this.lifecycle.addObserver(mObserver)
    }

    override fun onDestroy() {
        this.lifecycle.removeObserver(mObserver)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The pages and the observer belong to this view; the next view makes its own.
        this.lifecycle.removeObserver(mObserver)
        // A null adapter makes the next view's first ON_RESUME build a new adapter and reload the
        // types.
        mAdapter = null
        super.onDestroyView()
    }

    /**
     * 检测刷新
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            lifecycleScope.launchWhenCreated {
                //延迟后检查第一页是否需要刷新
                delay(500L)
                // Only the first tab is checked, and only if it is still selected after the 500 ms
                // wait.
                if (tabMsg?.selectedTabPosition == 0) {
                    // When mAdapter is null, the safe call below does nothing.
                    if (mAdapter == null || mAdapter?.isChildEmpty(0) == true) {
                        //第一项(固定)显示
                        mAdapter?.refreshSubList(0)
                    }
                }
            }
        }
    }
}
