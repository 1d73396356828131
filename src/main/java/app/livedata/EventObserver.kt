/*
 * Observer that runs the callback only on an Event's first delivery; null or already-handled
 * events are ignored.
 */
package app.livedata

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()
            ?.run {
                onEventUnhandledContent(this)
            }
    }
}
