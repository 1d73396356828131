package app.livedata

/**
 * Wraps content that is meant to be consumed only once.
 */
open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    /**
     * return  null if been ever handled
     */
    fun getContentIfNotHandled(): T? {
        // The first call returns the content and marks it handled. Later calls return null.
        // peekContent ignores the flag.
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    fun peekContent(): T = content
}
