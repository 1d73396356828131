package com.velmebex.message.data

/**
 * One page of messages; last_page is 1 on the final page.
 */
data class MessageListReturnData(val last_page: Int, val data: List<MessageListData>)
