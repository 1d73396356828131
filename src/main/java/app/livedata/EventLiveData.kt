package app.livedata

import androidx.lifecycle.y_2

/**
 * Values are wrapped in Event so each one reaches a consumer at most once.
 */
class EventLiveData<T> : y_2<Event<T>>()
