/*
 * Drives EmergencyCallActivity end to end under Robolectric. Each test starts a call in a given
 * CallMode and feeds one simulated GPS fix through the shadow LocationManager. It then reads back
 * the intent the activity started and the check-in the check-in service lists. setUp gives every
 * test the same stored Swiss number and last name, and startCall sets a distinct first name per
 * test. checkinOf looks a check-in up by that first name, so each test reads only its own entry.
 * Time moves only through idle and awaitUntil, because frames are paused.
 */
package ch.rega.emergencycall

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app.geofence.LocationProvider
import app.profile.UserProfilePrefs
import callmode.CallMode
import ch.rega.livelocation.ShareSessionStore
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import util.awaitUntil
import util.resetSingletons
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EmergencyCallTest {
    /**
     * A getter rather than a stored value, so each access returns the application Robolectric
     * built for the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Frames come only as the tests advance the clock, so the spinners don't run it ahead.
        ShadowChoreographer.setPaused(true)
        // Reset first so that values an earlier test left in these singletons, such as the empty
        // phone number in the refused check-in test, don't carry over.
        resetSingletons(LocationProvider, UserProfilePrefs, ShareSessionStore)
        // Grants the permission and enables the GPS provider that sendFix simulates its fixes on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Country code CH with the local number 791234567 is what the check-in later reports as
        // the caller's phoneNumber "+41791234567".
        UserProfilePrefs.getInstance(app).apply {
            phoneNumberCountryCode = "CH"
            phoneNumber = "791234567"
            userLastName = "Muster"
        }
    }

    @Test
    fun hotCallInTheAlarmAreaChecksInAndDialsTheEmergencyNumber() {
        val activity = startCall(CallMode.HOT, "Anna")
        sendFix(46.95, 7.44, accuracy = 8f)

        // Blocks until the activity starts another one; awaitStartedActivity also requires that
        // intent to carry an action.
        val dial = awaitStartedActivity(activity)
        assertEquals(Intent.ACTION_CALL, dial.action)
        assertEquals("tel:+41000000002", dial.dataString)
        val checkin = checkinOf("Anna")!!
        // The callee in the check-in is the same number that was dialled, and the caller joins the
        // CH prefix with the stored number and both names.
        assertEquals(mapOf("phoneNumber" to "+41000000002"), checkin["callee"])
        assertEquals(mapOf("phoneNumber" to "+41791234567", "firstname" to "Anna", "lastname" to "Muster"), checkin["caller"])
        // Moshi's untyped Map adapter reads JSON numbers as Double, so lat compares equal to the
        // 46.95 that was sent.
        assertEquals(46.95, (checkin["location"] as Map<*, *>)["lat"])
    }

    @Test
    fun withoutAPreciseFixOutsideTheAlarmAreaItChecksInAfterTenSecondsAndDialsTheDomesticNumber() {
        val activity = startCall(CallMode.HOT, "Ben")
        sendFix(48.85, 2.35, accuracy = 150f)
        // Nine seconds of main-looper time pass with no check-in for this caller; it may appear
        // only later, while awaitStartedActivity waits.
        idle(Duration.ofSeconds(9))
        assertNull(checkinOf("Ben"))

        val dial = awaitStartedActivity(activity)
        assertEquals("tel:112", dial.dataString)
        // The check-in keeps the imprecise fix's 150 m accuracy, read back as a Double for the
        // same reason as lat.
        assertEquals(150.0, (checkinOf("Ben")!!["location"] as Map<*, *>)["horizontalAccuracy"])
    }

    @Test
    fun cancellingDuringTheCountdownCancelsTheCheckinAtTheServer() {
        val activity = startCall(CallMode.HOT, "Carla")
        sendFix(46.95, 7.44, accuracy = 8f)
        // The activity is the owner, so this returns the activity's own view model instance, not a
        // new one.
        val viewModel = ViewModelProvider(activity)[EmergencyCallViewModel::class.java]
        // Cancelling is tried only once the countdown is in CheckinState.Loading, by which time
        // the check-in must already exist at the service.
        awaitUntil { viewModel.uiState.value?.countingDown is CheckinState.Loading }
        assertTrue(checkinOf("Carla") != null)

        viewModel.cancelCheckinIfCancellable()

        // Passes once the service no longer lists a check-in with this first name.
        awaitUntil { checkinOf("Carla") == null }
    }

    @Test
    fun demoCallChecksInAndFinishesWithoutDialling() {
        val activity = startCall(CallMode.DEMO, "Dora")
        sendFix(46.95, 7.44, accuracy = 8f)

        // The demo call ends by finishing the activity, and no intent was started, so nothing was
        // dialled.
        awaitUntil { activity.isFinishing }
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(mapOf("phoneNumber" to "+41000000000"), checkinOf("Dora")!!["callee"])
    }

    @Test
    fun aRefusedCheckinStillCountsDownAndDials() {
        // An empty stored number; per the asserts below, no check-in for this caller reaches the
        // service, yet the number is still dialled.
        UserProfilePrefs.getInstance(app).phoneNumber = ""
        val activity = startCall(CallMode.HOT, "Emil")
        sendFix(46.95, 7.44, accuracy = 8f)

        assertEquals("tel:+41000000002", awaitStartedActivity(activity).dataString)
        assertNull(checkinOf("Emil"))
    }

    /**
     * Sets the first name that checkinOf matches on, and setup() takes the activity through
     * create, start and resume. The 500 ms of looper time let its start-up work run before a fix
     * is sent.
     */
    private fun startCall(mode: CallMode, firstName: String): EmergencyCallActivity {
        UserProfilePrefs.getInstance(app).userFirstName = firstName
        val intent = EmergencyCallActivity.createIntent(app, mode, cameFromOnboarding = false)
        val activity = Robolectric.buildActivity(EmergencyCallActivity::class.java, intent).setup().get()
        idle(Duration.ofMillis(500))
        return activity
    }

    /**
     * Stamps the fix with the current wall-clock time and a fixed 540 m altitude, then the shadow
     * LocationManager hands it to the listeners registered for GPS.
     */
    private fun sendFix(latitude: Double, longitude: Double, accuracy: Float) {
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            this.accuracy = accuracy
            altitude = 540.0
            time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
    }

    /**
     * Advances the paused main looper's clock by duration, running every task that falls due in
     * that span.
     */
    private fun idle(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)


    /**
     * nextStartedActivity removes the intent it returns, so the intent is kept in started instead
     * of being read a second time.
     */
    private fun awaitStartedActivity(activity: EmergencyCallActivity): Intent {
        var started: Intent? = null
        awaitUntil {
            started = shadowOf(activity).nextStartedActivity
            started != null
        }
        assertFalse(started!!.action == null)
        return started!!
    }

    @Suppress("UNCHECKED_CAST")
    private fun checkinOf(firstName: String): Map<String, Any?>? {
        // Reads every check-in the service holds as one JSON object whose values are check-ins.
        val request = Request.Builder().url("https://checkin-ws.dravaren.com/v4/checkin").build()
        val body = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        val checkins = Moshi.Builder().build().adapter(Map::class.java).fromJson(body) as Map<String, Map<String, Any?>>
        // Returns the first check-in whose caller firstname matches, or null when none does; each
        // listed check-in needs a caller object, or the cast fails.
        return checkins.values.firstOrNull { (it["caller"] as Map<*, *>)["firstname"] == firstName }
    }
}
