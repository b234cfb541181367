package analytics

import android.content.Context
import androidx.core.content.edit
import logging.Log

/**
 * The app's usage statistics: screens and events are recorded on the device, and only while the
 * user's consent is on. The consent is kept in the app's preferences across restarts.
 */
object Analytics {
    private const val PREFS_NAME = "analytics"
    private const val KEY_ENABLED = "analytics_enabled"

    /**
     * Stays off until init reads the stored consent, so nothing is recorded before init.
     */
    private var enabled = false
    /**
     * Kept only in memory and empty on every app start; guarded by its own lock.
     */
    private val records = mutableListOf<String>()

    /** What was recorded since the app started, oldest first. */
    val recorded: List<String> get() = synchronized(records) { records.toList() }

    /**
     * Must run before anything is tracked, or consent reads as off.
     */
    fun init(context: Context) {
        enabled = prefs(context).getBoolean(KEY_ENABLED, false)
    }

    fun isEnabled(): Boolean = enabled

    /**
     * Turning consent off stops new records but keeps the ones already in the list.
     */
    fun setEnabled(enabled: Boolean, context: Context) {
        this.enabled = enabled
        prefs(context).edit { putBoolean(KEY_ENABLED, enabled) }
    }

    fun trackScreen(screen: AnalyticsScreen) = record("screen ${screen.name}")

    fun trackEvent(event: AnalyticsEvent) = record("event $event")

    fun track(event: AnalyticsEvent) = trackEvent(event)

    private fun record(entry: String) {
        if (!enabled) return
        synchronized(records) { records.add(entry) }
        Log.info("Analytics", entry)
    }

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
}
