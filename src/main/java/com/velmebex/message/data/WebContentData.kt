package com.velmebex.message.data

/**
 * A message as its detail page shows it. must_submit 1 keeps the accept button disabled until the
 * page enables it; next_msg_id is the message to show next, empty at the end.
 */
data class WebContentData(
    val read_state: String?,
    val msg_id: String,
    val title: String?,
    val push_time: String?,
    val content: String,
    val next_msg_id: String?,
    var must_submit: Int,
    val top_text: String?,
    val foot_text: String?,
    val category: String?
)
