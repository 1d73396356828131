/*
 * Labels each tab with its message type name, adding a space and the unread count when that count
 * is not zero, for example "name 3".
 */
package com.velmebex.message.ui

import com.velmebex.message.data.MessageTypeData
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

internal class TabConfigurator(private val list: List<MessageTypeData>) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, i: Int) {
        val unRead = list[i].un_read
        tab.text = "${list[i].name}" + "${if (unRead != 0) " $unRead" else ""}"
    }
}
