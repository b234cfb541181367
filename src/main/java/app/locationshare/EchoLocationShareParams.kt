package app.locationshare

import android.content.Context

/**
 * Settings of the location-share SDK: its blob server's base URL and whether requests are logged.
 */
data class EchoLocationShareParams(
    val context: Context,
    val baseUrl: String,
    val enableDebugLogs: Boolean,
)
