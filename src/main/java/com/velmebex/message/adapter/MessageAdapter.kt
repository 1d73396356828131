/*
 * Holds the message rows in its own list, filled by setData, and binds each row from
 * item_message_list through MessageHolder's three views. Each setData call redraws every row.
 */
package com.velmebex.message.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmebex.R
import com.velmebex.message.data.MessageListData
import com.velmebex.message.helper.stampToDate

/**
 * Rows of messages: title (bold while unread), time and an unread dot. A tap hands on the
 * message id.
 */
class MessageAdapter(
    private val context: Context,
    private val onMessageClick: (String) -> Unit
) : RecyclerView.Adapter<MessageAdapter.MessageHolder>() {

    private val messages = ArrayList<MessageListData>()

    /** clear: the list replaces the rows (a first page); else it is appended (a next page). */
    fun setData(list: List<MessageListData>?, clear: Boolean) {
        if (clear) messages.clear()
        // A null list adds nothing, so setData(null, true) empties the rows and setData(null,
        // false) leaves them as they are.
        list?.let { messages.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageHolder =
        MessageHolder(LayoutInflater.from(context).inflate(R.layout.item_message_list, parent, false))

    override fun onBindViewHolder(holder: MessageHolder, position: Int) {
        val message = messages[position]
        // Any read_state other than "1", including null, counts as unread.
        val unread = message.read_state != "1"
        holder.title.text = message.title
        holder.title.typeface = if (unread) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        holder.time.text = stampToDate(message.push_time)
        // INVISIBLE keeps the dot's space, so read and unread rows stay lined up.
        holder.unread.visibility = if (unread) View.VISIBLE else View.INVISIBLE
        // The listener is set again on every bind, so a recycled row always reports the id of the
        // message it now shows.
        holder.itemView.setOnClickListener { onMessageClick(message.msg_id) }
    }

    class MessageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id._msg_item_title)
        val time: TextView = view.findViewById(R.id._msg_item_time)
        val unread: View = view.findViewById(R.id._msg_item_unread)
    }
}
