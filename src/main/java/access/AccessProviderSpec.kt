package access

import android.content.Context

import okhttp3.CertificatePinner

/**
 * @param context The context used to access the preferences.
 * @param baseUrl The backend base URL.
 */
data class AccessProviderSpec(
        val context: Context,
        val baseUrl: String,
        val certificatePinner: CertificatePinner
)
