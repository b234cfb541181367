package ch.rega

import android.os.Looper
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
