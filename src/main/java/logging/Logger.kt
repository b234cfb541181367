package logging

import android.app.Application

/**
 * The SDK's log: writes to android.util.Log at the level set by setup, nothing when OFF.
 */
object Logger {
    /**
     * Logs everything until setup sets another level.
     */
    private var level = LogLevel.DEBUG

    fun setup(application: Application, level: LogLevel) {
        this.level = level
    }

    fun log(tag: String, message: String) {
        if (level == LogLevel.DEBUG) android.util.Log.i(tag, message)
    }

    fun debug(tag: String, message: String) {
        if (level == LogLevel.DEBUG) android.util.Log.d(tag, message)
    }

    fun error(tag: String, message: String) {
        // Errors are written at every level except OFF.
        if (level != LogLevel.OFF) android.util.Log.e(tag, message)
    }
}
