/*
 * Room generates the implementation of these declarations; writes are keyed on msg_id, and reads
 * return whole rows as MessageTableItem.
 */
package com.velmebex.express.configuration.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The stored messages (tb_message). Each call blocks; run it off the main thread.
 */
@Dao
interface MessageDao {
    /**
     * A message whose msg_id is already stored replaces the old row instead of failing, so saving
     * the same list twice still leaves one row per id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSingle(message: MessageTableItem)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(messageTableItems: List<MessageTableItem>)

    @Delete
    fun delete(message: MessageTableItem)

    @Delete
    fun deleteMore(messageTableItems: List<MessageTableItem>)

    @Query("delete from tb_message")
    fun clearAll()

    @Query("delete from tb_message where msg_id = :msg_id")
    fun deleteById(msg_id: String)

    @Query("select * from tb_message")
    fun queryAllItems(): List<MessageTableItem>

    /**
     * The cast makes the comparison numeric, so a push_time of "900" counts as earlier than 1000
     * instead of being compared as text.
     */
    @Query("select * from tb_message where cast(push_time as long) <:time")
    fun queryByTime(time: Long): List<MessageTableItem>

    /**
     * The title must contain the text somewhere; an empty condition matches every row whose title
     * is not null.
     */
    @Query("select * from tb_message where title like '%'||:queryCondition||'%'")
    fun queryByCondition(queryCondition: String): List<MessageTableItem>

    @Query("select * from tb_message where title like '%'||:queryCondition||'%' and type = :type")
    fun queryByCondition(queryCondition: String, type: Int): List<MessageTableItem>
}
