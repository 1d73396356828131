package app.livedata

import androidx.lifecycle.y_2
import com.velmebex.core.netx.DoubleResult

/**
 * Results are wrapped in Event so each DoubleResult reaches a consumer at most once.
 */
class DoubleResultLiveData<T, F> : y_2<Event<DoubleResult<T, F>>>()
