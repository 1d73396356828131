/*
 * Hosts the four main pages in one container and keeps each as a child fragment tagged
 * main_tab_<index>. onViewPrepared binds the four tab buttons and opens the tab named by the
 * check_tab argument. A tap on another tab calls showTab, which hides every child fragment, then
 * shows the tagged page or adds one built by newPage. The fields current and the buttons' selected
 * state always follow the last showTab.
 */
package com.velmebex.backyard

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.ui.binding.MainTabsLayoutBinding
import com.velmebex.backyard.attendance.BackyardAttendanceFragment
import com.velmebex.backyard.mine.MineFragment
import com.velmebex.backyard.ph.R
import com.velmebex.core.app.fetchCallUrl
import com.velmebex.core.fragment.BaseFragment
import com.velmebex.express.web.WebViewFragment
import com.velmebex.message.ui.MessageListFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * The tab host of the main screen: attendance, approval (a web page), messages and mine. Each
 * page is made on its first showing and kept; a tap on the tab of the page shown goes to the page
 * (onTabDoubleClick).
 */
@AndroidEntryPoint
class MainFragment : MainFragmentBase() {

    private var tabs: MainTabsLayoutBinding? = null

    /**
     * Stays -1 until the first showTab, so no button counts as the shown tab before then.
     */
    private var current = -1

    override fun getLayoutRes(): Int = R.layout.layout_main_tabs

    override fun onViewPrepared(view: View?, savedInstanceState: Bundle?) {
        val binding = MainTabsLayoutBinding.bind(view ?: return)
        tabs = binding
        tabButtons(binding).forEachIndexed { index, button ->
            button.setOnClickListener {
                if (index == current) {
                    (childFragmentManager.findFragmentByTag("main_tab_$index") as? BaseFragment)?.onTabDoubleClick()
                } else {
                    showTab(index)
                }
            }
        }
        // A missing or non-numeric check_tab gives tab 0, and numbers are clamped, so "7" opens
        // tab 3 and "-2" opens tab 0.
        showTab(arguments?.getString("check_tab")?.toIntOrNull()?.coerceIn(0, 3) ?: 0)
    }

    private fun tabButtons(binding: MainTabsLayoutBinding) = listOf(
        binding.attendanceTabButton,
        binding.approveTabButton,
        binding.messageTabButton,
        binding.mineTabButton
    )

    private fun newPage(index: Int): Fragment = when (index) {
        0 -> BackyardAttendanceFragment()
        1 -> WebViewFragment().also {
            // The url argument, when present, replaces the default page: the base from
            // fetchCallUrl(false) with the #/approval route.
            it.url = arguments?.getString("url") ?: (fetchCallUrl(false) + "#/approval")
        }
        2 -> MessageListFragment()
        else -> MineFragment()
    }

    private fun showTab(index: Int) {
        val tag = "main_tab_$index"
        val page = childFragmentManager.findFragmentByTag(tag)
        val transaction = childFragmentManager.beginTransaction()
        // Hiding every child first leaves only the chosen page visible, whichever tab was shown
        // before.
        childFragmentManager.fragments.forEach { transaction.hide(it) }
        if (page == null) {
            transaction.add(R.id._main_tab_content, newPage(index), tag)
        } else {
            transaction.show(page)
        }
        // Allowing state loss lets a tap made after onSaveInstanceState commit instead of
        // throwing.
        transaction.commitAllowingStateLoss()
        current = index
        tabs?.let { binding ->
            tabButtons(binding).forEachIndexed { i, button -> button.isSelected = i == index }
        }
    }
}
