/*
 * Wraps an EncryptedSharedPreferences file that holds a device-registered flag, the database
 * encryption key and a device id, and the SingletonHolder companion supplies the instance. The key
 * and the id are created lazily. A getter that finds a blank value generates one, stores it and
 * returns it, so after clear the next read yields a new value.
 */
package fido.access

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import app.biometric.RandomUtil
import java.util.UUID
import logging.Logger
import util.SingletonHolder

class SdkPreferences private constructor(context: Context) {

	private val prefs: SharedPreferences

	init {
		// Any failure creating the master key or the file is rethrown as RuntimeException, so
		// construction fails rather than leaving prefs unset.
		try {
			// The AES-256-GCM master key lives in the Android Keystore and is reused on later
			// launches.
			val masterKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
			this.prefs = EncryptedSharedPreferences.create(
				"AccessAppEncryptedPrefs",
				masterKey,
				context,
				EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
				EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
			)
		} catch (e: Exception) {
			throw RuntimeException(e)
		}

	}

	fun isDeviceRegistered(): Boolean {
		return prefs.getBoolean(PREF_DEVICE_REGISTERED, false)
	}

	fun setDeviceRegistered(completed: Boolean) {
		prefs.edit().putBoolean(PREF_DEVICE_REGISTERED, completed).apply()
	}

	fun getDatabaseKey(): String {
		// A missing entry and a blank one are both treated as absent.
		var dbKey = prefs.getString(PREF_DB_KEY, "") ?: ""
		if (dbKey.isBlank()) {
			Logger.log(TAG, "Database encryption is empty, generating one...")
			dbKey = RandomUtil.randomBase64String(32)
			// apply writes in the background; the caller gets the in-memory value at once.
			setDatabaseKey(dbKey)
		}
		return dbKey
	}

	fun setDatabaseKey(key: String) {
		prefs.edit().putString(PREF_DB_KEY, key).apply()
	}

	fun clear() {
		prefs.edit().clear().apply()
	}

	fun getDeviceId(): String {
		var deviceId = prefs.getString(PREF_DEVICE_ID, "") ?: ""
		if (deviceId.isBlank()) {
			deviceId = UUID.randomUUID().toString()
			Logger.log(TAG, "DeviceId was empty, so created new deviceId: $deviceId")
			setDeviceId(deviceId)
		}
		return deviceId
	}

	fun setDeviceId(id: String) {
		prefs.edit().putString(PREF_DEVICE_ID, id).apply()
	}

	companion object : SingletonHolder<SdkPreferences, Context>(::SdkPreferences) {

		private val PREF_DEVICE_REGISTERED = "isDeviceRegistered"
		private val PREF_DB_KEY = "databaseEncryptionKey"
		private val PREF_DEVICE_ID = "deviceId"

		private val TAG = SdkPreferences::class.java.simpleName
	}
}
