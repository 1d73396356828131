package com.velmebex.message.data

/**
 * A message tab: its type, name and unread count.
 */
data class MessageTypeData(val type: Int, val name: String?, val un_read: Int)
