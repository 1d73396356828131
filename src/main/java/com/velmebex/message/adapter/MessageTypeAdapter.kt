package com.velmebex.message.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.velmebex.message.data.MessageTypeData
import com.velmebex.message.ui.MsgOneTypeFragment

/**
 * One page (MsgOneTypeFragment) per message type. The pages are kept, so a page not shown yet
 * can be asked to refresh: it does so once it is created.
 */
class MessageTypeAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private val pages = ArrayList<MsgOneTypeFragment>()

    fun clear() {
        pages.clear()
    }

    fun addOneTypePage(types: List<MessageTypeData>) {
        types.forEach { type ->
            pages.add(MsgOneTypeFragment().apply {
                arguments = Bundle().apply { putInt("msg_type", type.type) }
            })
        }
        notifyDataSetChanged()
    }

    fun getMsgType(position: Int): Int = pages.getOrNull(position)?.msgType ?: 1

    fun refreshSubList(position: Int) {
        pages.getOrNull(position)?.startRefresh()
    }

    fun isChildEmpty(position: Int): Boolean = pages.getOrNull(position)?.isEmpty ?: true

    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment = pages[position]

    // Each page instance is its own item, so new pages replace the old ones after a reload.
    override fun getItemId(position: Int): Long = System.identityHashCode(pages[position]).toLong()

    override fun containsItem(itemId: Long): Boolean =
        pages.any { System.identityHashCode(it).toLong() == itemId }
}
