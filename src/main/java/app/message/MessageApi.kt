/*
 * Declares Retrofit GET endpoints for messages: the latest message, a paged list filtered by type,
 * the unread types, unread counts and one message's detail. Each method returns an unexecuted Call
 * wrapping ResponseData, so the caller must execute or enqueue it.
 */
package app.message

import com.velmebex.core.net.ResponseData
import com.velmebex.message.data.MessageDetailInfo
import com.velmebex.message.data.MessageLast
import com.velmebex.message.data.MessageListReturnData
import com.velmebex.message.data.MessageTypeData
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface MessageApi {
    /**
     * Relative path, resolved against the base URL the Retrofit instance was built with.
     */
    @GET("backyard/get_new_msg")
    fun getLastMessage(): Call<ResponseData<MessageLast>>

    // 消息列表获取
    @GET("backyard/msg_list")
    fun getMessageList(@Query("p") page: Int, @Query("type") type: Int): Call<ResponseData<MessageListReturnData>>

    // 消息类型获取
    @GET("backyard/msg_unread_type_list")
    fun getMessageTypeList(): Call<ResponseData<List<MessageTypeData>>>

    /**
     * The interface Get unread number.
     * @return ResponseData<HashMap<String, String>>
     */
    @GET("backyard/un_read_and_audit")
    fun getUnRead(): Call<ResponseData<HashMap<String, String>>>

    /**
     * 新的获取消息详情的方法
     * @param mailId String
     */
    @GET("backyard/msg_detail_new")
    fun getMessageDetailNew(
        @Query("msg_id")
        mailId: String
    ): Call<ResponseData<MessageDetailInfo>>
}
