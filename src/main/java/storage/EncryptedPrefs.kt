package storage

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

/**
 * Preferences encrypted with the app's master key, as SdkPreferences keeps its own.
 */
object EncryptedPrefs {
    /**
     * Keys use AES256-SIV, which is deterministic so lookups work; values use AES256-GCM. The
     * master key is created on first use.
     */
    fun create(context: Context, name: String): SharedPreferences = EncryptedSharedPreferences.create(
        name,
        MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
        context,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )
}
