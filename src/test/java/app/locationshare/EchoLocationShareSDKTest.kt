/*
 * Runs the location share SDK against test backends. It starts sessions, feeds positions, reads
 * them back the way a link holder does, ends or expires sessions, and checks that unreadable blobs
 * are skipped. setUp registers a device only when FidoSdk has no user, then ends all the SDK's
 * sessions so that each test starts with none active. The helpers are start, which opens a session
 * with fixed sender details; types, which lists the blob types stored for a session; and
 * awaitItem, which polls a live data until the session's item is complete.
 */
package app.locationshare

import android.app.Application
import fido.access.FidoSdk
import fido.access.TestDevice
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.util.Base64
import api.ShareApi
import app.ebs.EchoEBS
import app.ebs.EchoEBSParams
import ch.rega.livelocation.ShareSessionStore
import ch.rega.livelocation.SharedLiveLocationLiveData
import ch.rega.livelocation.net.model.ShareUrlPayload
import com.dravaren.sdk.locationshare.LocationShareSession
import com.dravaren.sdk.locationshare.net.model.BlobType
import com.dravaren.sdk.locationshare.net.model.TypedBlob
import com.dravaren.sdk.locationshare.tracker.TrackerLauncher
import com.dravaren.sdk.locationshare.tracker.TrackerService
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import model.LocationItem
import model.UpdateInterval
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

@RunWith(RobolectricTestRunner::class)
class EchoLocationShareSDKTest {
    private val blobServer = "https://eebs.backend.example/app/blob/v1/"
    private lateinit var context: Application
    private lateinit var sdk: EchoLocationShareSDK

    @Before
    fun setUp() = runBlocking {
        context = RuntimeEnvironment.getApplication()
        // The random seven-digit suffix gives each registration a different phone number.
        if (FidoSdk.getUsers().isEmpty()) TestDevice.register("+4179" + (1_000_000..9_999_999).random())
        sdk = EchoLocationShareSDK.getInstance()
        // Ending every session first means countActiveSessions in each test counts only sessions
        // the test made.
        sdk.endAllMySessions()
    }

    @Test
    fun sharedPositionsReachTheShareLinkReaderUntilTheSessionEnds() = runBlocking {
        val shareApi = Retrofit.Builder().baseUrl("https://share.livelocation.example/app/location/v1/")
            .addConverterFactory(ScalarsConverterFactory.create()).build().create(ShareApi::class.java)
        val buddy = sdk.parseShareUrl(shareApi.fetchShareUrl())
        assertEquals("Einsatzzentrale", buddy.displayName)
        val expiry = System.currentTimeMillis() + 3_600_000
        // Equal expiry and sendUntil keep the session both visible and sending for one hour
        // (3,600,000 ms).
        val shared = start(expiry, expiry, listOf(buddy))
        assertEquals(1, sdk.countActiveSessions())

        // Positions are sent out of time order, 2,000 before 1,000; the reader is expected to
        // return them sorted by timestamp.
        sdk.onLocationUpdate(location(46.95, 7.44, time = 2_000))
        sdk.onLocationUpdate(location(46.90, 7.40, time = 1_000))

        // The share link as the share button builds it, opened as the deep link handler does.
        val link = "https://share.livelocation.example/s#" + String(sdk.encodeBlob(ShareUrlPayload(
            shared.session.sessionId, Base64.encodeToString(shared.session.sessionKey, Base64.NO_WRAP))))
        // The fragment is decoded as Base64 and then parsed as JSON, so the output of encodeBlob
        // is Base64 text of the payload's JSON.
        val payload = Moshi.Builder().build().adapter(ShareUrlPayload::class.java)
            .fromJson(String(Base64.decode(Uri.parse(link).fragment, Base64.NO_WRAP)))!!
        // Storing the payload is what makes the live data created in awaitItem fetch this session.
        ShareSessionStore.getInstance(context).addSession(payload)
        // Data can arrive in parts, so the wait runs until both positions are present.
        val item = awaitItem(payload.sessionId) { it.locations.size == 2 }
        assertEquals(listOf(1_000L, 2_000L), item.locations.map { it.timestamp })
        assertEquals(listOf(46.90, 46.95), item.locations.map { it.lat })
        assertEquals("Anna", item.firstName)
        assertEquals(expiry, item.validUntil)

        // Ending a session moves its expiry to the time of the call, so the new expiry must fall
        // between this moment and the check.
        val before = System.currentTimeMillis()
        sdk.endSession(shared)
        val key = Base64.decode(payload.sessionKey, Base64.NO_WRAP)
        // The key comes from the link, so this shows that the link holder can still read the
        // session info after the session ends.
        val ended = sdk.fetchSessionInfo(payload.sessionId, key)!!
        assertTrue(ended.expiry in before..System.currentTimeMillis())
        assertEquals(0, sdk.countActiveSessions())
    }

    @Test
    fun trackerSendsEachGpsPositionToTheSessions() = runBlocking {
        val expiry = System.currentTimeMillis() + 3_600_000
        val shared = start(expiry, expiry)
        shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        // Permission is granted first so the tracker can ask for positions. Robolectric does not
        // run started services by itself, so the service is built from the intent that
        // startTracking queued.
        TrackerLauncher.startTracking(context, sdk)
        val service = Robolectric.buildService(TrackerService::class.java, shadowOf(context).nextStartedService)
            .create().startCommand(0, 1).get()
        // The service must have gone to the foreground with its own notification id.
        assertEquals(TrackerService.NOTIFICATION_ID, shadowOf(service).lastForegroundNotificationId)

        shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(location(47.0, 8.0, time = 7_000))
        // Idling the main looper runs the location callbacks for the simulated fix.
        shadowOf(Looper.getMainLooper()).idle()

        val deadline = System.currentTimeMillis() + 5_000
        // Polls for up to 5 s in 50 ms steps until the session holds two blob types: its session
        // info and one location.
        while (types(shared).size < 2 && System.currentTimeMillis() < deadline) Thread.sleep(50)
        val sent = sdk.fetchLocationBlobs(shared.session.sessionId, shared.session.sessionKey, false)
        assertEquals(listOf(7_000L), sent.map { it.location.timestamp })
    }

    @Test
    fun expiredSessionIsNotActiveAndEndsOnTheNextPosition() = runBlocking {
        // Three sessions: sending is visible and sends for an hour; expiring is visible and sends
        // for 1 s; stoppedSending is visible for an hour but sends for only 1 s.
        val sending = start(System.currentTimeMillis() + 3_600_000, System.currentTimeMillis() + 3_600_000)
        val now = System.currentTimeMillis()
        val expiring = start(now + 1_000, now + 1_000)
        val stoppedSending = start(now + 3_600_000, now + 1_000)
        // Sleeps until 1.1 s after now, so both 1 s limits have passed; coerceAtLeast(0) keeps the
        // sleep from going negative if starting the sessions took longer.
        Thread.sleep((now + 1_100 - System.currentTimeMillis()).coerceAtLeast(0))
        // Only sending still counts: expiring is past its expiry, and stoppedSending is past its
        // sendUntil.
        assertEquals(1, sdk.countActiveSessions())

        sdk.onLocationUpdate(location(46.0, 8.0, time = 5_000))

        // The position removes the expired session, but keeps stoppedSending because its expiry is
        // still an hour away.
        assertNull(sdk.findSession(expiring.session.sessionId))
        assertNotNull(sdk.findSession(stoppedSending.session.sessionId))
        // Each session has the session-info blob written at start, and only sending also received
        // the location.
        assertEquals(listOf(BlobType.SESSIONINFO), types(expiring))
        assertEquals(listOf(BlobType.SESSIONINFO), types(stoppedSending))
        assertEquals(listOf(BlobType.SESSIONINFO, BlobType.LOCATION), types(sending))
    }

    @Test
    fun blobsTheReaderCannotDecryptOrParseAreDropped() = runBlocking {
        val expiry = System.currentTimeMillis() + 3_600_000
        // One valid position is stored, then three bad blobs: a location sealed with another key,
        // bytes that are not JSON, and a location whose payload the reader is expected to reject.
        val shared = start(expiry, expiry)
        sdk.onLocationUpdate(location(46.5, 8.5, time = 3_000))
        val ebs = EchoEBS.getInstance(EchoEBSParams(context, blobServer, false))
        // Only the key differs, so the first bad blob reaches the same session but cannot be
        // decrypted with its key.
        val otherKey = shared.session.copy(sessionKey = ByteArray(32) { 7 })
        ebs.sendBlob(sdk.serializeBlob(TypedBlob(BlobType.LOCATION, 1, "")), otherKey, expiry)
        ebs.sendBlob("not json".toByteArray(), shared.session, expiry)
        ebs.sendBlob(sdk.serializeBlob(TypedBlob(BlobType.LOCATION, 2, "e30=")), shared.session, expiry)

        val locations = sdk.fetchLocationBlobs(shared.session.sessionId, shared.session.sessionKey, false)

        // Only the valid position is left, and the session info still reads correctly, so bad
        // blobs are skipped one by one without failing the fetch.
        assertEquals(listOf(3_000L), locations.map { it.location.timestamp })
        assertEquals("Anna", sdk.fetchSessionInfo(shared.session.sessionId, shared.session.sessionKey)!!.firstName)
    }

    @Test
    fun twoSharesOfOneSessionWithOtherEndTimesAreOneSetEntry() = runBlocking {
        val expiry = System.currentTimeMillis() + 3_600_000
        val shared = start(expiry, expiry)
        // The set keeps one element, so a copy that differs only in sendUntil counts as equal.
        assertEquals(setOf(shared), setOf(shared, shared.copy(sendUntil = expiry - 1_000)))
    }

    /**
     * Every session gets the same sender details and device token; only the times and the buddies
     * vary.
     */
    private suspend fun start(expiry: Long, sendUntil: Long, buddies: List<app.ebs.Buddy> = emptyList()) =
        sdk.startShareSession(expiry, sendUntil, "+41790000000", "Anna", "Muster", "REGA_APP", buddies,
            "push-jwt", TestDevice.accessToken())

    private suspend fun types(shared: LocationShareSession) =
        sdk.getTypedBlobs(shared.session.sessionId, shared.session.sessionKey, false).map { it!!.type }

    private fun location(lat: Double, lon: Double, time: Long) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = lon
        accuracy = 8f
        // Setting the time explicitly lets tests assert exact timestamps such as 1,000 or 7,000.
        this.time = time
    }

    /**
     * Builds a fresh live data that does not poll on its own, on a scope of its own, and observes
     * it. Each round idles the main looper so posted values reach the observer. After 200 rounds
     * of 50 ms, about 10 s, the wait fails.
     */
    private fun awaitItem(id: String, done: (LocationItem) -> Boolean): LocationItem {
        val scope = CoroutineScope(Dispatchers.Default)
        val liveData = SharedLiveLocationLiveData(context, UpdateInterval.NONE, scope)
        var item: LocationItem? = null
        liveData.observeForever { items -> item = items.find { it.id == id } }
        try {
            repeat(200) {
                shadowOf(Looper.getMainLooper()).idle()
                // repeat is inline, so this return leaves awaitItem at once; the finally block
                // still cancels the scope.
                item?.takeIf(done)?.let { return it }
                Thread.sleep(50)
            }
            throw AssertionError("no complete item for $id, last $item")
        } finally {
            scope.cancel()
        }
    }
}
