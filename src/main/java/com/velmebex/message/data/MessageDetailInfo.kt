package com.velmebex.message.data

/**
 * A message's content (HTML). next_msg_id is the next unread message that must be read, or empty.
 */
data class MessageDetailInfo(
    val read_state: String?,
    val msg_id: String,
    val title: String?,
    val push_time: String?,
    val content: String,
    val next_msg_id: String?,
    val must_submit: Int,
    val top_text: String?,
    val foot_text: String?,
    val category: String?,
    val type: Int
)
