/*
 * LiveData that carries one-shot events, each wrapping a DoubleResult of two types.
 */
package app.livedata

import androidx.lifecycle.MutableLiveData
import com.velmebex.core.netx.DoubleResult

class DoubleResultLiveData<T, F> : MutableLiveData<Event<DoubleResult<T, F>>>()
