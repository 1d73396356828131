// Stand-in for the face-detection SDK's logger: android.util.Log under one tag.
package env

import android.util.Log
import java.util.IllegalFormatException

class Logger(val tag: String) {

    fun isLoggable(level: Int): Boolean = Log.isLoggable(tag, level)

    /** The format filled with the arguments, or the format itself when it does not fit them. */
    fun toMessage(format: String, vararg args: Any?): String =
        try {
            if (args.isEmpty()) format else String.format(format, *args)
        } catch (e: IllegalFormatException) {
            format
        }

    fun debug(message: String) {
        if (isLoggable(Log.DEBUG)) Log.d(tag, message)
    }
}
