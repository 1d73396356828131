package com.velmebex.express.configuration.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A message kept on the phone for the search: one row of tb_message. push_time is in seconds.
 */
@Entity(tableName = "tb_message")
data class MessageTableItem(
    val read_state: String?,
    @PrimaryKey
    val msg_id: String,
    val title: String?,
    val push_time: String?,
    val top_state: Int,
    val category: String?,
    val update_state: String?,
    val type: Int
)
