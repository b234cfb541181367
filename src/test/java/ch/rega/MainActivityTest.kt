package ch.rega

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.Base64
import androidx.lifecycle.ViewModelProvider
import app.locationshare.EchoLocationShareSDK
import ch.rega.livelocation.net.model.ShareUrlPayload
import fido.access.FidoSdk
import fido.access.TestDevice
import home.CallConfirmationViewModel
import kotlinx.coroutines.runBlocking
import android.view.View
import androidx.core.os.bundleOf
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
import util.resetSingletons
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true)
        resetSingletons(UserProfilePrefs, ShareSessionStore)
    }

    @Test
    fun theAppStartsWithOnboardingUntilItIsCompletedAndLogsOutThePatronOnce() {
        UserProfilePrefs.getInstance(app).setGoennerNumber("1234567")

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertTrue(activity.isFinishing)
        assertEquals(OnboardingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNull(UserProfilePrefs.getInstance(app).goennerNumber)
        assertTrue(UserProfilePrefs.getInstance(app).alreadyloggedOutUser)
    }

    @Test
    fun aShareLinkStoresTheSharedSessionAndSelectsIt() {
        UserProfilePrefs.getInstance(app).onboardingCompleted = true
        if (FidoSdk.getUsers().isEmpty()) TestDevice.register("+4179" + (1_000_000..9_999_999).random())
        val expiry = System.currentTimeMillis() + 3_600_000
        val shared = runBlocking {
            EchoLocationShareSDK.getInstance().startShareSession(expiry, expiry, "+41791234567", "Anna", "Muster", "REGA_APP",
                emptyList(), "push-jwt", TestDevice.accessToken())
        }
        val payload = ShareUrlPayload(shared.session.sessionId, Base64.encodeToString(shared.session.sessionKey, Base64.NO_WRAP))
        val link = "https://share.livelocation.example/s#" + String(EchoLocationShareSDK.getInstance().encodeBlob(payload))

        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

        val selected = ViewModelProvider(activity)[CallConfirmationViewModel::class.java].selectedSessionId()
        repeat(100) { if (selected.value == null) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) } }
        assertEquals(shared.session.sessionId, selected.value)
        assertEquals(listOf(payload), ShareSessionStore.getInstance(app).getSessions())
        ShareSessionStore.getInstance(app).removeSession(shared.session.sessionId)
        runBlocking { EchoLocationShareSDK.getInstance().endAllMySessions() }
    }

    @Test
    fun theCallButtonAsksForConfirmationAndThenOpensTheEmergencyCall() {
        UserProfilePrefs.getInstance(app).onboardingCompleted = true
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.fab)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(activity.supportFragmentManager.findFragmentByTag("SolriLinBottomSheet") is SolriLinBottomSheet)
        activity.supportFragmentManager.setFragmentResult("SolriLinBottomSheet.RESULT_CONFIRMED", bundleOf("RESULT_ARG_CONFIRMED" to true))

        assertEquals(EmergencyCallActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
