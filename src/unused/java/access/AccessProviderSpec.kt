package access

import android.content.Context

import p8.g_2

/**
 * @param context The context used to access the preferences.
 * @param baseUrl The backend base URL.
 */
data class AccessProviderSpec(
        val context: Context,
        val baseUrl: String,
        val certificatePinner: g_2
)
