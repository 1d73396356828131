/*
 * LiveData that holds one-shot Event wrappers around a SingleResult payload.
 */
package app.livedata

import androidx.lifecycle.MutableLiveData
import com.velmebex.core.netx.SingleResult

class SingleResultLiveData<T> : MutableLiveData<Event<SingleResult<T>>>()
