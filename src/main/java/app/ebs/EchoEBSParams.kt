/*
 * Settings for EchoEBS: the app context, the service base URL and whether HTTP bodies are logged.
 */
package app.ebs

import android.content.Context

data class EchoEBSParams(
		val context: Context,
		val baseUrl: String,
		val enableDebugLogs: Boolean,
)
