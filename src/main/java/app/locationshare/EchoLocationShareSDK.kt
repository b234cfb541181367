package app.locationshare

import android.app.NotificationManager
import android.content.Context
import android.location.Location
import android.os.BatteryManager
import android.os.LocaleList
import android.util.Base64
import android.util.Log
import app.ebs.Buddy
import app.ebs.EchoEBS
import app.ebs.EchoEBSParams
import app.geofence.hasVerticalAccuracyCompat
import app.geofence.verticalAccuracyCompat
import com.dravaren.sdk.locationshare.LocationShareSession
import com.dravaren.sdk.locationshare.SessionInfo
import com.dravaren.sdk.locationshare.net.model.BlobType
import com.dravaren.sdk.locationshare.net.model.LocationBlob
import com.dravaren.sdk.locationshare.net.model.LocationInfo
import com.dravaren.sdk.locationshare.net.model.TypedBlob
import com.dravaren.sdk.locationshare.tracker.TrackerLauncher
import com.dravaren.sdk.locationshare.tracker.TrackerService
import com.squareup.moshi.Moshi

/**
 * Process-wide singleton built only through initialize(); the constructor is private so every
 * caller shares one session store and one EBS client.
 */
class EchoLocationShareSDK private constructor(private val config: EchoLocationShareParams) {
    private val sessionStore = SessionStore.create(config.context)
    private val moshi: Moshi = Moshi.Builder().build()
    private val eebsClient = EchoEBS.getInstance(
        EchoEBSParams(
            config.context, config.baseUrl, config.enableDebugLogs
        )
    )

    companion object {
        private val TAG = EchoLocationShareSDK::class.java.simpleName
        private var instance: EchoLocationShareSDK? = null

        fun getInstance(): EchoLocationShareSDK {
            return instance
                ?: throw IllegalStateException("EchoLocationShareSDK.initialize() must be called in onCreate of your application")
        }

        @Synchronized
        fun initialize(initParams: EchoLocationShareParams) {
            // Later calls with different params are ignored, so the first configuration wins for
            // the life of the process.
            if (instance == null) {
                instance = EchoLocationShareSDK(initParams)
                // Resumes tracking for sessions persisted from an earlier run, or clears a
                // leftover notification when none are still sending.
                instance?.also { locationShare ->
                    locationShare.updateTrackingNotification()
                }
            }
        }
    }

    fun removeSession(sessionId: String) {
        eebsClient.clearSession(sessionId)
    }

    fun parseShareUrl(shareUrl: String): Buddy {
        return eebsClient.parseBuddy(shareUrl)
    }

    /**
     * Ends all locally stored sessions.
     */
    suspend fun endAllMySessions() {
        sessionStore.getSessions().forEach { locationSession ->
            endSession(locationSession)
        }
    }

    /**
     * Ends this location sharing session with the share location server.
     * @param locationSession the session to end.
     */
    suspend fun endSession(locationSession: LocationShareSession) {
        // First send the end session blob if the expiration is in the future
        if (locationSession.session.expiry > System.currentTimeMillis()) {
            // The end marker carries an empty payload; readers only need its type and timestamp,
            // which fetchSessionInfo uses as the new expiry.
            val typedBlob =
                TypedBlob(type = BlobType.ENDSESSION, timestamp = System.currentTimeMillis(), "")
            val serializedBlob = serializeBlob(typedBlob)
            // The blob is sent with the session's own expiry, so skipping it for expired sessions
            // avoids writing data the server would already treat as dead.
            eebsClient.sendBlob(
                serializedBlob,
                locationSession.session,
                locationSession.session.expiry
            )
        }


        // Remove our local tracking of this session.
        sessionStore.remove(locationSession)

        // Terminate location tracking if we have no active location sessions.
        if (sessionStore.getSessions().isEmpty()) {
            // Checked after removal, so ending the last session always stops tracking.
            TrackerLauncher.deactivateTracking(this.config.context)
        }
    }

    /**
     * Decode a base64 encoded string.
     */
    fun decodeBase64(data: String): String {
        // NO_WRAP matches encodeBlob, which produces the payloads this decodes.
        val decodedBytes = Base64.decode(data, Base64.NO_WRAP)
        return String(decodedBytes, Charsets.UTF_8)
    }

    /**
     * Get the number of sessions that are not expired and still sending.
     */
    fun countActiveSessions(): Int {
        // A session counts only while both deadlines are ahead; one that stopped sending but has
        // not expired is excluded.
        return sessionStore.getSessions().count { session ->
            val hasNotExpired = session.session.expiry > System.currentTimeMillis()
            val hasNotStoppedSending = session.sendUntil > System.currentTimeMillis()
            // Only count sessions that are not expired and are still sending.
            hasNotExpired && hasNotStoppedSending
        }
    }

    /**
     * Get a session by ID.
     */
    fun findSession(sessionId: String): LocationShareSession? {
        return sessionStore.getSessions().filter { it.session.sessionId == sessionId }.firstOrNull()
    }

    /**
     * Get the session info for a session.
     */
    suspend fun fetchSessionInfo(
        sessionId: String,
        sessionKey: ByteArray,
        onlyFromCache: Boolean = false
    ): SessionInfo? {
        val typedBlobs = getTypedBlobs(sessionId, sessionKey, onlyFromCache)
        // Payloads are Base64 JSON inside a plain JSON envelope, so each needs decoding twice; a
        // null envelope from a failed parse is filtered out by the type check.
        val sessionInfo = typedBlobs.filter { typedBlob -> typedBlob?.type === BlobType.SESSIONINFO }
            .map { typedBlob ->
                val decoded = decodeBase64(typedBlob!!.data)
                moshi.adapter(SessionInfo::class.java).fromJson(decoded)
            }
            .firstOrNull()

        // Fetches the blobs a second time rather than reusing typedBlobs; with onlyFromCache false
        // this can mean a second request.
        val endSessionBlob = getTypedBlobs(sessionId, sessionKey, onlyFromCache)
            .firstOrNull { typedBlob -> typedBlob?.type === BlobType.ENDSESSION }
        // If the session ended then use the end time as its expiry.
        if (endSessionBlob != null && sessionInfo != null) {
            // Example: expiry 18:00 but an end blob stamped 16:30 gives a reported expiry of
            // 16:30.
            sessionInfo.expiry = endSessionBlob.timestamp
        }
        return sessionInfo
    }

    /**
     * Fetch a session's location data, sorted by timestamp.
     */
    suspend fun fetchLocationBlobs(
        sessionId: String,
        sessionKey: ByteArray,
        onlyFromCache: Boolean
    ): List<LocationBlob> {
        val typedBlobs = getTypedBlobs(sessionId, sessionKey, onlyFromCache)
        // Blobs whose JSON yields null are dropped by filterNotNull, so a malformed entry shortens
        // the list instead of failing it.
        return typedBlobs.filter { typedBlob -> typedBlob?.type === BlobType.LOCATION }
            .map { typedBlob ->
                val decoded = decodeBase64(typedBlob!!.data)
                runCatching { moshi.adapter(LocationBlob::class.java).fromJson(decoded) }.getOrNull()
            }
            .filterNotNull()
            .sortedWith(LocationBlobComparator())
    }

    /**
     * Fetches the typed blobs of a session.
     */
    suspend fun getTypedBlobs(
        sessionId: String,
        sessionKey: ByteArray,
        onlyFromCache: Boolean
    ): List<TypedBlob?> {
        val blobs =
            eebsClient.getSessionBlobs(sessionId, sessionKey, onlyFromCache)
        return blobs.map {
            runCatching { moshi.adapter(TypedBlob::class.java).fromJson(it) }.getOrNull()
        }
    }

    /**
     * Update the location to all the active sessions.
     */
    suspend fun onLocationUpdate(location: Location) {
        if (sessionStore.getSessions().isEmpty()) {
            Log.d(TAG, "no sessions to update location for")
            return
        }
        Log.d(TAG, "updating location for all active sessions to $location")

        val bm = this.config.context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        // The capacity property is a percentage, so 73 becomes 0.73.
        val batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) / 100.0
        // Left null when the fix has no vertical accuracy, so an unset value is never sent as a
        // real reading.
        val verticalAccuracyMeters: Float? = location.verticalAccuracyCompat
            .takeIf { location.hasVerticalAccuracyCompat }
        val altitude: Double? = if (location.hasAltitude()) location.altitude else null
        val locationInfo = LocationInfo(
            location.accuracy,
            verticalAccuracy = verticalAccuracyMeters,
            lat = location.latitude,
            lon = location.longitude,
            altitude = altitude,
            timestamp = location.time
        )
        val locationBlob = LocationBlob(
            batteryLevel = batLevel,
            location = locationInfo,
            timestamp = System.currentTimeMillis()
        )
        // The location blob is Base64-encoded inside the envelope, matching decodeBase64 in
        // fetchLocationBlobs.
        val typedBlob = TypedBlob(
            BlobType.LOCATION,
            System.currentTimeMillis(),
            String(encodeBlob(locationBlob))
        )
        // Serialized once and reused for every session, so all sessions receive the same bytes and
        // timestamps.
        val blob = serializeBlob(typedBlob)

        // Always broadcast the location to all active sessions.
        sessionStore.getSessions().forEach { session ->
            if (session.session.expiry < System.currentTimeMillis()) {
                // End this session since its expiry time has passed.
                endSession(session)
            } else if (session.sendUntil >= System.currentTimeMillis()) {
                // Send the location while the session is still sending.
                eebsClient.sendBlob(blob, session.session, session.session.expiry)
            }
        }
    }

    /**
     * Starts tracking if any session is still sending, otherwise cancels the tracking notification.
     */
    private fun updateTrackingNotification() {
        // update the tracking notification
        if (sessionStore.getSessions()
                .any { session -> session.sendUntil > System.currentTimeMillis() }
        ) {
            // Launch tracking for the active sessions.
            TrackerLauncher.startTracking(this.config.context, this)
        } else {
            // No session is sending location data anymore. Cancel the tracking notification.
            val notificationManager =
                this.config.context.getSystemService(NotificationManager::class.java)
            // This id must match the one the tracker uses for its notification, or the cancel does
            // nothing.
            notificationManager?.cancel(TrackerService.NOTIFICATION_ID)
        }
    }

    /**
     * Starts a new location share session.
     */
    suspend fun startShareSession(
        expiry: Long,
        sendUntil: Long,
        phoneNumber: String,
        firstName: String,
        lastName: String,
        source: String,
        buddies: List<Buddy>,
        pushJwt: String,
        accessToken: String
    ): LocationShareSession {

        // If this throws, nothing is stored and tracking is not started.
        val session = this.eebsClient.startSession(
            expiry = expiry,
            buddies = buddies,
            externalId = phoneNumber,
            accessToken = accessToken
        )

        val sessionInfo = SessionInfo(
            expiry = expiry,
            pushJwt = pushJwt,
            source = source,
            phoneNumber = phoneNumber,
            firstName = firstName,
            lastName = lastName,
            deviceLanguages = LocaleList.getDefault().toLanguageTags()
        )
        val typedBlob = TypedBlob(
            BlobType.SESSIONINFO,
            timestamp = System.currentTimeMillis(),
            data = String(encodeBlob(sessionInfo)),
        )

        // Session info is sent before the session is stored locally; a failure here leaves a
        // server session that the store never tracks.
        eebsClient.sendBlob(serializeBlob(typedBlob), session, expiry)

        // Launch tracking for this new active session.
        TrackerLauncher.startTracking(this.config.context, this)

        val locationSession = LocationShareSession(
            session = session,
            sendUntil = sendUntil
        )

        // Track this session locally.
        sessionStore.add(locationSession)

        return locationSession
    }

    /**
     * Ends every session whose expiry has passed.
     */
    suspend fun terminateSessionsThatAreNoLongerActive() {
        // Removal inside endSession does not disturb this loop because it walks the list returned
        // at its start.
        sessionStore.getSessions().forEach { locationSession ->
            // Only terminate sessions whose expiry has passed.
            if (locationSession.session.expiry < System.currentTimeMillis()) {
                endSession(locationSession)
            }
        }
    }

    // JSON of the blob, Base64 encoded without line wrapping.
    fun encodeBlob(blob: Any): ByteArray {
        val adapter = moshi.adapter(blob.javaClass)
        val str = adapter.toJson(blob)
        return Base64.encode(str.toByteArray(), Base64.NO_WRAP)
    }

    // Plain JSON bytes of the blob.
    fun serializeBlob(blob: Any): ByteArray {
        val adapter = moshi.adapter(blob.javaClass)
        val str = adapter.toJson(blob)
        return str.toByteArray()
    }
}
