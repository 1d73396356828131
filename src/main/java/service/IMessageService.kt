package service

import com.velmebex.core.fragment.BaseFragment
import com.velmebex.message.data.MessageListData
import com.velmebex.message.data.MessageTypeData
import com.velmebex.message.data.WebContentData

/**
 * The message pages' data: server lists and details, and the local search. The implementing class
 * is named by the manifest meta-data com.velmebex.message.CONFIG.
 */
interface IMessageService {

    /** One page of a type's messages; first: whether more pages follow. Null when the call failed. */
    suspend fun loadMessageList(pageContext: BaseFragment, pageNumber: Int, msgType: Int): Pair<Boolean, List<MessageListData>>?

    /** The message types with their unread counts; null when the call failed. */
    suspend fun loadMessageTypeList(pageContext: BaseFragment): List<MessageTypeData>?

    /** A message's content; reading it marks it read. Null when the call failed. */
    suspend fun loadMessageDetail(pageContext: BaseFragment, messageId: String): WebContentData?

    /** The locally stored messages whose title holds queryCondition. */
    suspend fun loadMessageDb(queryCondition: String, msgType: Int): List<MessageListData>?

    /** The message tab loaded its types while the app is in front. */
    fun appToForeground() {
        ForegroundState.loadedInFront = true
    }

    /** The app went to the background; the message tab reloads its types when shown again. */
    fun appToBackground() {
        ForegroundState.loadedInFront = false
    }

    /** Whether the types were loaded since the app last came to the front. */
    fun isForegroundAtLast(): Boolean = ForegroundState.loadedInFront

    private object ForegroundState {
        @Volatile
        var loadedInFront = false
    }
}
