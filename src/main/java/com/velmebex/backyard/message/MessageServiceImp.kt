/*
 * Loads messages, message types and message details from a remote API and mirrors them into the
 * local message table. Each network call builds its service from the same URL lookup and returns
 * null when the awaited response is null, and all database work runs on the IO dispatcher. The
 * list load stores a page and then prunes old rows. The detail load marks a message read locally,
 * or deletes its local row when the server returns nothing. loadMessageDb reads rows back by a
 * query condition.
 */
package com.velmebex.backyard.message

import app.message.MessageApi
import com.velmebex.core.app.fetchCallUrl
import com.velmebex.core.fragment.BaseFragment
import com.velmebex.core.net.NetWorkService
import com.velmebex.core.net.extensions.awaitFlashResponse
import com.velmebex.express.configuration.data.MessageTableItem
import com.velmebex.express.core.flashAppDatabase
import com.velmebex.message.data.MessageListData
import com.velmebex.message.data.MessageTypeData
import com.velmebex.message.data.WebContentData
import service.IMessageService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MessageServiceImp : IMessageService {

    override suspend fun loadMessageList(
        pageContext: BaseFragment,
        pageNumber: Int,
        msgType: Int
    ): Pair<Boolean, List<MessageListData>>? {


        val urlPath = fetchCallUrl(false, "php")

        val data =
            NetWorkService.newInstance(MessageApi::class.java, urlPath).getMessageList(
                pageNumber,
                msgType
            )
                .awaitFlashResponse() ?: return null

        return withContext(Dispatchers.IO) {

            // Each item in the page is copied into a table row; a null category becomes "" and a
            // null update_state becomes "0".
            flashAppDatabase.messageDao().insertAll(data.data.data.map {

                MessageTableItem(
                    it.read_state,
                    it.msg_id,
                    it.title,
                    it.push_time,
                    it.top_state,
                    it.category ?: "",
                    it.update_state ?: "0",
                    it.type
                )
            })
            // drop locally stored messages older than 60 days
            flashAppDatabase.messageDao().queryByTime(
                System.currentTimeMillis() / 1000 - 3600 * 24 * 60
            )?.takeIf { it.isNotEmpty() }?.let {
                // Runs only when queryByTime returns a non-empty list, so a null or empty result
                // skips deletion; the cutoff is the current epoch seconds minus 5,184,000 (3600 *
                // 24 * 60).
                flashAppDatabase.messageDao().deleteMore(it)
            }


            // The first value is true only when last_page equals 0; the list is the page as
            // received from the server, not re-read from the database.
            return@withContext (data.data.last_page == 0) to data.data.data

        }


    }

    override suspend fun loadMessageTypeList(pageContext: BaseFragment): List<MessageTypeData>? {
        val urlPath = fetchCallUrl(false, "php")

        // Unlike the other loads, the type list is returned as is and nothing is written to the
        // database.
        val data =
            NetWorkService.newInstance(MessageApi::class.java, urlPath).getMessageTypeList()
                .awaitFlashResponse() ?: return null

        return data.data
    }

    override suspend fun loadMessageDetail(
        pageContext: BaseFragment,
        messageId: String
    ): WebContentData? {
        val urlPath = fetchCallUrl(false, "php")

        val data =
            NetWorkService.newInstance(MessageApi::class.java, urlPath).getMessageDetailNew(messageId)
                .awaitFlashResponse()

        // A null response also removes the message's local row before returning null.
        if (data == null) {
            withContext(Dispatchers.IO) {
                flashAppDatabase.messageDao().deleteById(messageId)
            }
            return null
        }

        withContext(Dispatchers.IO) {
            // The stored row forces read state "1", top state 0 and update state "0", and a null
            // push_time becomes "".
            flashAppDatabase.messageDao().insertSingle(data.data.run {

                MessageTableItem(
                    "1",
                    msg_id,
                    title,
                    push_time ?: "",
                    0,
                    category,
                    "0",
                    type
                )
            })
        }

        // The result keeps the server's read_state rather than the "1" stored locally, and a null
        // category becomes "0".
        return data.data.run {
            WebContentData(
                read_state,
                msg_id,
                title,
                push_time,
                content,
                next_msg_id,
                must_submit,
                top_text,
                foot_text,
                category ?: "0"
            )
        }


    }

    override suspend fun loadMessageDb(queryCondition: String, msgType: Int): List<MessageListData>? {
        return withContext(Dispatchers.IO) {
            flashAppDatabase.messageDao().queryByCondition(queryCondition).run {
                // A null query result yields null, not an empty list, and every row takes the
                // msgType argument as its type.
                this?.map {
                    MessageListData(
                        it.read_state,
                        it.msg_id,
                        it.title,
                        it.push_time,
                        it.top_state,
                        it.category,
                        it.update_state,
                        msgType
                    )
                }
            }
        }

    }
}
