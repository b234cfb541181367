/*
 * Exercises the live-location screen under Robolectric. One test switches sharing on and checks
 * three things: the sessions, the push registration, and the share link as a reader decodes it.
 * The other test closes the info screen from its toolbar. setUp pauses frames and resets
 * UserProfilePrefs and ShareSessionStore. It also ends every session the share SDK holds for this
 * device, so session counts start from zero. The activation test registers a random mobile number
 * with TestDevice and stores the same number as verified in the profile before opening the screen.
 */
package ch.rega.livelocation

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.widget.Button
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.locationshare.EchoLocationShareSDK
import app.profile.UserProfilePrefs
import ch.rega.R
import ch.rega.livelocation.net.model.ShareUrlPayload
import com.squareup.moshi.Moshi
import fido.access.TestDevice
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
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
class LiveLocationTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true)
        resetSingletons(UserProfilePrefs, ShareSessionStore)
        // Run blocking because endAllMySessions suspends, and it must finish before the test
        // starts new sessions.
        runBlocking { EchoLocationShareSDK.getInstance().endAllMySessions() }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    @Test
    fun activatingSharesTwoSessionsWhoseLinkOpensForAReader() {
        // A random seven-digit tail, e.g. "+41794821337", so repeated runs most likely register
        // different numbers.
        val phone = "+4179" + (1_000_000..9_999_999).random()
        TestDevice.register(phone)
        UserProfilePrefs.getInstance(app).apply {
            // The profile keeps only the local part, while the reader later sees the full +41
            // number.
            phoneNumber = phone.removePrefix("+41")
            isPhoneNumberVerified = true
            userFirstName = "Lea"
            userLastName = "Muster"
        }
        val activity = Robolectric.buildActivity(LiveLocationActivity::class.java, LiveLocationActivity.createIntent(app, false)).setup().get()
        idle(Duration.ofMillis(100))
        // single() fails unless the activity holds exactly one fragment.
        val fragment = activity.supportFragmentManager.fragments.single() as LiveLocationFragment
        val viewModel = ViewModelProvider(fragment)[LiveLocationViewModel::class.java]

        activity.findViewById<Button>(R.id.action_button)!!.performClick()
        // Waits until the state has left both Deactivated and Activating, then requires that it
        // settled on Activated and not on some other state.
        awaitUntil { viewModel.uiState.value != ActivationState.Deactivated && viewModel.uiState.value != ActivationState.Activating }
        assertEquals(ActivationState.Activated, viewModel.uiState.value)

        val sdk = EchoLocationShareSDK.getInstance()
        // One activation yields exactly two active sessions.
        assertEquals(2, sdk.countActiveSessions())
        val deviceId = ShareSessionStore.getInstance(app).getOrCreateDeviceId()
        // The push registrations the server lists must include this device's id as a JSON field.
        assertTrue(get("https://push.livelocation-push.example/app/push/v1/registrations").contains("\"deviceId\":\"$deviceId\""))

        // The reader opens the share link as the deep link handler does.
        val link = viewModel.buildShareUrl()!!
        // The share URL's fragment is Base64 without line wrapping, over the JSON of a
        // ShareUrlPayload holding the session id and key.
        val payload = Moshi.Builder().build().adapter(ShareUrlPayload::class.java)
            .fromJson(String(Base64.decode(Uri.parse(link).fragment, Base64.NO_WRAP)))!!
        // With the decoded id and key, the SDK fetches the info a reader would see; !! fails the
        // test when none comes back.
        val info = runBlocking { sdk.fetchSessionInfo(payload.sessionId, Base64.decode(payload.sessionKey, Base64.NO_WRAP))!! }
        assertEquals("Lea", info.firstName)
        assertEquals(phone, info.phoneNumber)
        // The token must split into three dot-separated parts, the header.payload.signature form
        // of a JWT.
        assertEquals(3, info.pushJwt.split('.').size)
    }

    @Test
    fun theInfoScreenClosesWithItsToolbarButton() {
        // true as the second argument opens the screen this test closes from its toolbar.
        val activity = Robolectric.buildActivity(LiveLocationActivity::class.java, LiveLocationActivity.createIntent(app, true)).setup().get()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)!!
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()
        assertTrue(activity.isFinishing)
    }

    /**
     * A plain GET that returns the response body as text.
     */
    private fun get(url: String) =
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }

    private fun idle(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)
}
