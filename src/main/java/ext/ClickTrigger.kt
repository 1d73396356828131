package ext

import android.view.View

private const val TRIGGER_DELAY = 600L

/**
 * A click listener that ignores clicks coming faster than one per TRIGGER_DELAY ms.
 */
fun <T : View> T.clickWithTrigger(block: (T) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastClick >= TRIGGER_DELAY) {
            lastClick = now
            @Suppress("UNCHECKED_CAST")
            block(it as T)
        }
    }
}
