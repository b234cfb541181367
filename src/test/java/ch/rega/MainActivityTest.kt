/*
 * Starts MainActivity in four cases: onboarding not yet done, a launcher start on the map tab, a
 * share link passed as ACTION_VIEW data, and the call button. setUp pauses the Choreographer and
 * resets the profile and session-store singletons, so each test reads fresh state. tab() advances
 * the main looper before looking up the fragment shown in the options container.
 */
package ch.rega

import android.Manifest
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.util.Base64
import androidx.lifecycle.ViewModelProvider
import app.locationshare.EchoLocationShareSDK
import ch.rega.livelocation.net.model.ShareUrlPayload
import fido.access.FidoSdk
import fido.access.TestDevice
import kotlinx.coroutines.runBlocking
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.infotab.InfoTabFragment
import app.livelocation.list.LocationListAdapter
import ch.rega.map.LocationMapFragment
import ui.LocationViewModel
import androidx.core.os.bundleOf
import app.geofence.LocationProvider
import app.profile.UserProfilePrefs
import app.solrilin.SolriLinBottomSheet
import ch.rega.emergencycall.EmergencyCallActivity
import ch.rega.livelocation.ShareSessionStore
import ch.rega.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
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
class MainActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // With the Choreographer paused, frame callbacks run only when the looper clock is
        // advanced, as tab() and idleFor do.
        ShadowChoreographer.setPaused(true)
        resetSingletons(UserProfilePrefs, ShareSessionStore)
    }

    @Test
    fun theAppStartsWithOnboardingUntilItIsCompletedAndLogsOutThePatronOnce() {
        // A stored patron number while onboarding is not completed; starting the app is expected
        // to clear it once and set the logged-out flag.
        UserProfilePrefs.getInstance(app).setGoennerNumber("1234567")

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // The activity finishes itself and hands over to onboarding.
        assertTrue(activity.isFinishing)
        assertEquals(OnboardingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNull(UserProfilePrefs.getInstance(app).goennerNumber)
        assertTrue(UserProfilePrefs.getInstance(app).alreadyloggedOutUser)
    }

    @Test
    fun theLauncherOpensTheMapTabWhichShowsWithNoLocationsAndTheMiddleLabelSelectsNoTab() {
        UserProfilePrefs.getInstance(app).onboardingCompleted = true
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Positions come from this test's application, whose location manager counts the listeners.
        resetSingletons(LocationProvider)
        LocationProvider.getInstance(app)
        // A lambda, so each call reads the current number of location listeners.
        val locationListeners = { shadowOf(app.getSystemService(LocationManager::class.java)).locationUpdateListeners.size }
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // Confirms that the manifest's launcher entry is MainActivity, so building it with this
        // intent matches a real start.
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(launcher, 0)!!.activityInfo.name)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launcher).setup().get()
        val map = tab(activity) as LocationMapFragment
        // Waits until the map's view model has a locations value, so the card count below is read
        // after loading.
        awaitUntil { ViewModelProvider(map)[LocationViewModel::class.java].locations.value != null }
        assertEquals(0, activity.findViewById<ViewPager2>(R.id.map_pager)!!.adapter!!.itemCount)
        // The listener count with the first map shown is the baseline for after the map is shown
        // again.
        val listenersWithMap = locationListeners()

        // option3 opens the info tab and option2 brings back a new map fragment.
        activity.findViewById<View>(R.id.option3)!!.performClick()
        assertTrue(tab(activity) is InfoTabFragment)
        activity.findViewById<View>(R.id.option2)!!.performClick()
        val mapAgain = tab(activity) as LocationMapFragment
        awaitUntil { ViewModelProvider(mapAgain)[LocationViewModel::class.java].locations.value != null }
        // The map that was left no longer listens for positions.
        assertEquals(listenersWithMap, locationListeners())

        val label = activity.findViewById<View>(R.id.option1)!!
        // A raw down-and-up touch at (5, 5) is used instead of performClick; afterwards the same
        // map fragment must still be shown.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { label.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 5f, 5f, 0)) }
        assertEquals(mapAgain, tab(activity))
    }

    @Test
    fun aShareLinkStoresTheSharedSessionAndSelectsItsCard() {
        UserProfilePrefs.getInstance(app).onboardingCompleted = true
        if (FidoSdk.getUsers().isEmpty()) TestDevice.register("+4179" + (1_000_000..9_999_999).random())
        val expiry = System.currentTimeMillis() + 3_600_000
        // Three sessions with different numbers are started; the first two are stored directly,
        // and the third is reached only through the link.
        val (first, second, shared) = listOf("+41791234501", "+41791234502", "+41791234567").map { phone ->
            runBlocking {
                EchoLocationShareSDK.getInstance().startShareSession(expiry, expiry, phone, "Anna", "Muster", "REGA_APP",
                    emptyList(), "push-jwt", TestDevice.accessToken())
            }.session.let { ShareUrlPayload(it.sessionId, Base64.encodeToString(it.sessionKey, Base64.NO_WRAP)) }
        }
        ShareSessionStore.getInstance(app).addSession(first)
        ShareSessionStore.getInstance(app).addSession(second)
        val link = "https://share.livelocation.example/s#" + String(EchoLocationShareSDK.getInstance().encodeBlob(shared))

        // The link arrives as ACTION_VIEW data, the same way an opened share link does.
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

        val pager = { activity.findViewById<ViewPager2>(R.id.map_pager) }
        // Waits until all three cards exist and the pager has selected index 2, the linked
        // session.
        awaitUntil { pager()?.adapter?.itemCount == 3 && pager()!!.currentItem == 2 }
        assertEquals(shared.sessionId, (pager()!!.adapter as LocationListAdapter).getItem(2).id)
        // The linked session is added after the two stored ones, keeping the stored order.
        assertEquals(listOf(first, second, shared), ShareSessionStore.getInstance(app).getSessions())
        // Sessions are removed and ended so later tests do not see them.
        listOf(first, second, shared).forEach { ShareSessionStore.getInstance(app).removeSession(it.sessionId) }
        runBlocking { EchoLocationShareSDK.getInstance().endAllMySessions() }
    }

    @Test
    fun theCallButtonAsksForConfirmationAndThenOpensTheEmergencyCall() {
        UserProfilePrefs.getInstance(app).onboardingCompleted = true
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.fab)!!.performClick()
        // Advancing the clock by 100 ms lets the bottom sheet's fragment transaction run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(activity.supportFragmentManager.findFragmentByTag("SolriLinBottomSheet") is SolriLinBottomSheet)
        // Setting the result under the sheet's key acts as the user's confirmation without tapping
        // the sheet.
        activity.supportFragmentManager.setFragmentResult("SolriLinBottomSheet.RESULT_CONFIRMED", bundleOf("RESULT_ARG_CONFIRMED" to true))

        val call = shadowOf(activity).nextStartedActivity
        assertEquals(EmergencyCallActivity::class.java.name, call.component!!.className)
        // With no fix yet the call goes to Rega, and its screen says so.
        assertTrue(call.getBooleanExtra("is_within_flight_distance", false))
    }

    private fun tab(activity: MainActivity): Fragment? {
        // Runs pending work on the main looper so that a tab change is committed before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return activity.supportFragmentManager.findFragmentById(R.id.options_fragment_container)
    }
}
