/*
 * LiveData whose values are Event wrappers, so each payload is consumed once.
 */
package app.livedata

import androidx.lifecycle.MutableLiveData

class EventLiveData<T> : MutableLiveData<Event<T>>()
