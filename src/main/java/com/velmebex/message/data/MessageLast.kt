package com.velmebex.message.data

/**
 * The oldest unread message that must be read before clocking out; msg_id is empty and exist 0
 * when there is none.
 */
data class MessageLast(val msg_id: String?, val exist: Int)
