package app.livedata

import androidx.lifecycle.y_2
import com.velmebex.core.netx.SingleResult

/**
 * Results are wrapped in Event so each SingleResult reaches a consumer at most once.
 */
class SingleResultLiveData<T> : y_2<Event<SingleResult<T>>>()
