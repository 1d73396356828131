package com.velmebex.message.data

/**
 * One row of the message list. read_state "1" is read; push_time is in seconds.
 */
data class MessageListData(
    val read_state: String?,
    val msg_id: String,
    val title: String?,
    val push_time: String?,
    val top_state: Int,
    val category: String?,
    val update_state: String?,
    val type: Int
)
