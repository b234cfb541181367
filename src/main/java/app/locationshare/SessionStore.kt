/*
 * Keeps the location-share sessions as one JSON array under the key "sessions" in encrypted
 * preferences. Every add or remove reads the whole list, changes it and writes it back with apply.
 * The methods are synchronized on the instance, so two updates made through the same store can't
 * overwrite each other.
 */
package app.locationshare

import android.content.Context
import com.dravaren.sdk.locationshare.LocationShareSession
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import storage.EncryptedPrefs

/**
 * The sessions this device shares its location in, with their keys, kept as JSON in encrypted
 * preferences.
 */
class SessionStore private constructor(context: Context) {

    companion object {
        fun create(context: Context) = SessionStore(context)
    }

    private val prefs = EncryptedPrefs.create(context, "location_share_sessions")
    private val adapter = Moshi.Builder().build().adapter<List<LocationShareSession>>(
        Types.newParameterizedType(List::class.java, LocationShareSession::class.java)
    )

    /**
     * When nothing has been stored yet, the "[]" default yields an empty list.
     */
    @Synchronized
    fun getSessions(): List<LocationShareSession> = adapter.fromJson(prefs.getString("sessions", "[]")!!) ?: emptyList()

    @Synchronized
    fun add(session: LocationShareSession) = save(getSessions() + session)

    /**
     * Matching uses LocationShareSession's equals, and the list minus operator drops only the
     * first equal entry.
     */
    @Synchronized
    fun remove(session: LocationShareSession) = save(getSessions() - session)

    private fun save(sessions: List<LocationShareSession>) =
        prefs.edit().putString("sessions", adapter.toJson(sessions)).apply()
}
