/*
 * Keeps shared location sessions as one JSON array in encrypted preferences, alongside an active
 * session id and a generated device id. Every list change loads the whole array, edits it in
 * memory and writes it back through saveSessions. The active id lives in a preference and is
 * mirrored into a LiveData; setActiveSessionId updates both together. Removal and expiry checks
 * also consult the location-share SDK's own session records.
 */
package ch.rega.livelocation

import android.content.Context
import androidx.lifecycle.MutableLiveData
import ch.rega.livelocation.net.model.ShareUrlPayload
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.locationshare.EchoLocationShareSDK
import app.util.property as stringPreference
import storage.EncryptedPrefs
import util.SingletonHolder
import java.util.UUID

class ShareSessionStore private constructor(context: Context) {

    /**
     * The constructor is private and passed by reference to the companion, so instances are
     * obtained only through the companion's SingletonHolder methods.
     */
    companion object: SingletonHolder<ShareSessionStore, Context>(::ShareSessionStore)

    private val prefs = EncryptedPrefs.create(context, "live_location_storage")
    private val moshi = Moshi.Builder().build()
    /**
     * Moshi needs the parameterized type MutableList<ShareUrlPayload> to build an adapter for the
     * whole list, because generic type arguments are erased at runtime.
     */
    private val listType = Types.newParameterizedType(
        MutableList::class.java,
        ShareUrlPayload::class.java
    )
    private val sessionsAdapter = moshi.adapter<MutableList<ShareUrlPayload>>(listType)

    private var activeSessionIdPrefs: String? by stringPreference(prefs, "activeSessionId", null)
    private val activeSessionIdLiveData = MutableLiveData<String?>()

    init {
        /**
         * Seeds the LiveData from storage. postValue delivers on the main thread asynchronously,
         * so observers may receive the stored id only after construction has finished.
         */
        activeSessionIdLiveData.postValue(getActiveSessionId())
    }

    fun removeSession(sessionId: String) {
        val sessions: MutableList<ShareUrlPayload> = loadSessions()
        // removeIf drops every stored entry with this id, not just the first one. The SDK is told
        // afterwards, and the active session id is left unchanged.
        sessions.removeIf { matchesSessionId(sessionId, it) }
        saveSessions(sessions)

        EchoLocationShareSDK.getInstance().removeSession(sessionId)
    }

    /**
     * Clear active session ID if the session has expired
     */
    fun clearIfExpired() {
        // With no active id the block is skipped. An id the SDK no longer knows counts as expired.
        getActiveSessionId()?.let { sessionId ->
            val session = EchoLocationShareSDK.getInstance().findSession(sessionId)
            // sendUntil is compared as an epoch-millisecond deadline against the current time.
            if (session == null || session.sendUntil < System.currentTimeMillis()) {
                setActiveSessionId(null)
            }
        }
    }

    private fun matchesSessionId(sessionId: String, payload: ShareUrlPayload): Boolean {
        return payload.sessionId == sessionId
    }

    fun addSession(session: ShareUrlPayload) {
        val sessions = loadSessions()
        // Duplicates are detected with the payload's equals. The list is saved again even when
        // nothing was added.
        if (sessions.contains(session).not()) {
            sessions.add(session)
        }
        saveSessions(sessions)
    }

    fun getActiveSessionIdLiveData(): MutableLiveData<String?> {
        return activeSessionIdLiveData
    }

    fun setActiveSessionId(id: String?) {
        // Storage is written before the post, so getActiveSessionId already returns the new id
        // while the LiveData update is still pending.
        storeActiveSessionId(id)
        activeSessionIdLiveData.postValue(id)
    }

    fun getActiveSessionId(): String? {
        return activeSessionIdPrefs
    }

    fun getSessions(): List<ShareUrlPayload> = loadSessions()

    private fun loadSessions(): MutableList<ShareUrlPayload> {
        val sessionsJson = prefs.getString("shared_sessions", "[]")
        // A missing key falls back to "[]", and a null parse result becomes an empty list. Callers
        // therefore get a mutable list they can edit and hand to saveSessions.
        return sessionsAdapter.fromJson(sessionsJson) ?: mutableListOf()
    }

    fun getOrCreateDeviceId(): String {
        // Attempt to get the device ID from storage
        var deviceId = prefs.getString("deviceId", "") ?: ""
        // isBlank also treats a whitespace-only stored value as absent, so it is replaced by a
        // fresh UUID.
        if (deviceId.isBlank()) {
            // Generate a new device ID if it doesn't exist
            deviceId = UUID.randomUUID().toString()
            saveDeviceId(deviceId)
        }
        return deviceId
    }

    private fun storeActiveSessionId(sessionId: String?) {
        activeSessionIdPrefs = sessionId
    }

    private fun saveDeviceId(deviceId: String) {
        prefs.edit()
            .putString("deviceId", deviceId)
            .apply()
    }

    private fun saveSessions(sessions: MutableList<ShareUrlPayload>) {
        // The full serialized list replaces the stored array each time; there is no per-entry
        // update.
        prefs.edit()
            .putString("shared_sessions", sessionsAdapter.toJson(sessions))
            .apply()
    }

}
